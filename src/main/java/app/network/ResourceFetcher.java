/*
 * Posts a JSON body built from key/value pairs to one of four endpoints and routes the reply
 * through AuthCallback, which turns the XML answer into JSON for a ResponseListener. send picks
 * the endpoint from the request type, builds the service with RetrofitFactory and queues the call
 * asynchronously. buildRequestBody produces the body for every endpoint.
 */
package app.network;

import app.map.parser.RetrofitFactory;
import app.model.KeyValue;
import app.request.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ResourceFetcher {
    /**
     * Set by send to the call just queued; each send overwrites it.
     */
    public Call<ResponseBody> call;

    public interface ResponseListener {
        void onSuccess(JSONObject response);

        void onError(String message);
    }

    public interface ResourceService {
        /**
         * All four endpoints take the token as a header and the JSON body from buildRequestBody.
         */
        @Headers({"Content-Type:application/json; charset=utf-8"})
        @POST("tai/getResourceFile")
        Call<ResponseBody> getResourceFile(@Header("Token") String token, @Body RequestBody requestBody);

        @Headers({"Content-Type:application/json; charset=utf-8"})
        @POST("tai/getResourceFileTime")
        Call<ResponseBody> getResourceFileTime(@Header("Token") String token,
                                    @Body RequestBody requestBody);

        @Headers({"Content-Type:application/json; charset=utf-8"})
        @POST("tai/getDeviceFile")
        Call<ResponseBody> getDeviceFile(@Header("Token") String token, @Body RequestBody requestBody);
        @Headers({"Content-Type:application/json; charset=utf-8"})
        @POST("tai/getDeviceFileTime")
        Call<ResponseBody> getDeviceFileTime(@Header("Token") String token,@Body RequestBody requestBody);
    }

    public void send(String token, List<KeyValue> params, String apiType, RequestType requestType, final ResponseListener listener) {
        ResourceService fetchingService;
        // request types are grouped by their RequestType ordinal
        switch (requestType.ordinal()) {
            case 3:
            case 8:
            case 10:
                fetchingService = new RetrofitFactory().createRetrofit(apiType).create(ResourceService.class);
                call = fetchingService.getResourceFileTime(token, buildRequestBody(params));
                break;
            case 2:
            case 4:
            case 7:
            case 9:
                fetchingService = new RetrofitFactory().createRetrofit(apiType).create(ResourceService.class);
                call = fetchingService.getResourceFile(token, buildRequestBody(params));
                break;
            case 5:
                fetchingService = new RetrofitFactory().createRetrofit(apiType).create(ResourceService.class);
                call = fetchingService.getDeviceFile(token,buildRequestBody(params));
                break;
            case 6:
                fetchingService = new RetrofitFactory().createRetrofit(apiType).create(ResourceService.class);
                call = fetchingService.getDeviceFileTime(token,buildRequestBody(params));
                break;

        }
        // Replies pass through AuthCallback, so the listener receives the server's XML already
        // converted to a JSONObject.
        call.enqueue(new AuthCallback(this, listener, requestType));
    }

    /**
     * Each pair becomes one JSON member, and a repeated key keeps the last value. For example,
     * FileName=ServiceArea and FileExtension=xml give an object with those two string members.
     */
    public final RequestBody buildRequestBody(List<KeyValue> params) {
        try {
            JSONObject requestObj = new JSONObject();
            for (int i = 0; i < params.size(); i++) {
                requestObj.put(params.get(i).key, params.get(i).value);
            }
            // Prints the body to standard output.
            System.out.println("RequestBody==> "+requestObj.toString());
            return RequestBody.create(MediaType.parse("application/json"), requestObj.toString());
        } catch (JSONException jsonException) {
            // On a JSONException, null is returned and passed on as the request body.
            return null;
        }
    }
}
