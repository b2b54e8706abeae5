/*
 * Adapts a Retrofit response to a ResourceFetcher.ResponseListener. A 200 body is read as XML text
 * and handed on as a JSONObject, while other status codes, exceptions and network failures become
 * onError messages. ResourceFetcher.send queues each of its calls with one of these.
 */
package app.network;

import app.request.RequestType;

import org.json.JSONObject;
import org.json.XML;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthCallback implements Callback<ResponseBody> {
    public final ResourceFetcher.ResponseListener listener;
    public final RequestType type;

    public AuthCallback(ResourceFetcher resourceFetcher, ResourceFetcher.ResponseListener listener, RequestType type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            switch (response.code()) {
                case 200:
                    String result;
                    JSONObject xmlObj = null;
                    // Without a body the listener still gets onSuccess, with null.
                    if(response.body()!=null){
                        result = response.body().string();
                        // org.json's XML conversion turns the element tree into nested objects, so
                        // the root element becomes the top-level key that listeners read, such as
                        // ServiceArea.
                        xmlObj = XML.toJSONObject(result);
                    }
                    listener.onSuccess(xmlObj);
                    break;
                case 400:
                    listener.onError("Bad Request. Missing or malformed URL Parameters.");
                    break;
                case 500:
                    listener.onError("Internal server Error.");
                    break;
                default:
                    // For example, a 404 for ServiceArea gives "404unknown error at ServiceArea".
                    listener.onError(response.code() + "unknown error at " + type.toString());
                    break;
            }

        } catch (Exception e) {
            // Exceptions thrown by the listener's own onSuccess also land here and are reported
            // through onError, with the type name appended after an underscore.
            e.printStackTrace();
            listener.onError(e.getMessage()+"_"+this.type.toString());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (listener != null) {
            // The timeout is tested first because SocketTimeoutException is a subclass of
            // IOException; any other Throwable produces no callback.
            if (t instanceof SocketTimeoutException) {
                listener.onError("SocketTimeout Exception @AuthTask\nAuthentication timed out. Please check your internet connection.");
            } else if (t instanceof IOException) {
                listener.onError("IO Exception @AuthTask\nYour Internet Connection might have been interrupted. \\n Please check.");
            }
        }
    }
}
