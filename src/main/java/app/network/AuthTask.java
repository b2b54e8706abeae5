/*
 * Requests an authentication token from the authenticate/getAuthenticationToken endpoint with
 * Retrofit and reports the raw response or an error message to an AuthListener. authenticate
 * builds the service from RetrofitFactory, puts the first two params in a Basic Authorization
 * header and the next two in the GPSLat and GPSLon headers, then queues the call asynchronously.
 */
package app.network;

import app.map.parser.RetrofitFactory;
import app.model.KeyValue;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class AuthTask {
    /**
     * Holds the most recently queued call.
     */
    public Call<ResponseBody> call;

    public interface AuthListener {
        /**
         * Receives the raw response for status 200, with its body not yet read.
         */
        void onSuccess(Response response);

        void onError(String message);
    }

    public interface AuthService {
        @Headers({"Content-Type:application/json; charset=utf-8"})
        @POST("authenticate/getAuthenticationToken")
        Call<ResponseBody> getAuthenticationToken(@Header("Authorization") String authString, @Header("GPSLat") String gpsLat, @Header("GPSLon") String gpsLon);
    }

    /**
     * params is positional and needs at least four entries: indexes 0 and 1 are user name and
     * password, and indexes 2 and 3 are the latitude and longitude text. Keys are ignored.
     */
    public final void authenticate(List<KeyValue> params, String apiType, final AuthListener listener) {
        RetrofitFactory retrofitFactory = new RetrofitFactory();
        Retrofit retrofit = retrofitFactory.createRetrofit(apiType);
        AuthService authService = retrofit.create(AuthService.class);
        // Credentials.basic Base64-encodes "user:password" and prefixes it with "Basic ".
        String authString = Credentials.basic(params.get(0).value, params.get(1).value);
        call = authService.getAuthenticationToken(authString, params.get(2).value, params.get(3).value);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    switch (response.code()) {
                        case 200:
                            listener.onSuccess(response);
                            break;
                        case 400:
                            listener.onError("Bad Request. Missing or malformed URL Parameters.");
                            break;
                        // Status 401 is reported to the user as a problem with the entered email
                        // and password.
                        case 401:
                            listener.onError("Please enter a valid email address and password.");
                            break;
                        case 500:
                            listener.onError("Internal server Error.");
                            break;
                        default:
                            listener.onError("Unexpected server response: " + response.code());
                            break;
                    }

                } catch (Exception e) {
                    // Exceptions thrown inside the listener calls are caught and passed to onError
                    // with only their message.
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    // The timeout is tested first because it is an IOException subclass; other
                    // failures get no callback.
                    if (t instanceof SocketTimeoutException) {
                        listener.onError("SocketTimeout Exception @AuthTask\nAuthentication timed out. Please check your internet connection.");
                    } else if (t instanceof IOException) {
                        listener.onError("IO Exception @AuthTask\nYour Internet Connection might have been interrupted. \\n Please check.");
                    }
                }
            }
        });
    }

}
