/*
 * Sends JSON requests to the shuttle backend and turns the gzip-compressed JSON replies into typed
 * ServiceResponse objects. Each endpoint method builds a Gson TypeToken for its reply and calls
 * ExecuteOfT. ExecuteOfT goes through GetResponseString, which serializes the body, and then
 * executeRequest, which opens the HttpURLConnection, adds headers, sends the request and reads the
 * reply. A failure at any of these steps comes back as an empty string or null rather than an
 * exception, with details written through H. All calls share the _headers map, which holds the
 * headers sent last so that failed calls can be logged with them.
 */
package com.ralvoza.shuttle_transfer.services;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralvoza.shuttle_transfer.C;
import com.ralvoza.shuttle_transfer.IServiceClient;
import com.ralvoza.shuttle_transfer.RunnableOfT;
import com.ralvoza.shuttle_transfer.helpers.H;
import com.ralvoza.shuttle_transfer.models.PickupAssignOptions;
import com.ralvoza.shuttle_transfer.models.PickupCancelOptions;
import com.ralvoza.shuttle_transfer.models.PickupShuttleDto;
import com.ralvoza.shuttle_transfer.models.PickupUpdateOptions;
import com.ralvoza.shuttle_transfer.models.SendEncodedLocationOptions;
import com.ralvoza.shuttle_transfer.models.SendLocationOptions;
import com.ralvoza.shuttle_transfer.models.ServerLocationResponseDto;
import com.ralvoza.shuttle_transfer.models.SyncPickupOptions;
import com.ralvoza.shuttle_transfer.models.SyncPickupResponse;
import com.ralvoza.shuttle_transfer.models.User;
import com.ralvoza.shuttle_transfer.models.UserOptions;
import com.ralvoza.shuttle_transfer.storage.DbManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

public class ServiceClientLive implements IServiceClient {
    /**
     * getUrl chooses between these bases, and endpoint paths such as pickup-admin/login are
     * appended directly, which is why both end with a slash.
     */
    protected final String _productionUrl = "https://services.shuttle-backend.example/api/";
    protected final String _stagingUrl = "https://backend-dev.shuttle-backend.example/api/";

    /**
     * Records the headers most recently added by addHeaders and is read only when ExecuteOfT logs
     * a failed call. It is a plain HashMap shared by every request thread, and a username entry
     * stays until a later call overwrites it.
     */
    private HashMap<String, String> _headers = new HashMap<>();

    /**
     * Bound to the main looper so that updateIfAvailable can deliver its callback on the UI
     * thread.
     */
    private Handler _uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds a new Gson on each call whose Date fields go through DateTimeDeserializer. The plain
     * new Gson() used for log lines has no such adapter.
     */
    static Gson getGson(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTimeDeserializer());
        return gsonBuilder.create();
    }

    public ServiceResponse<User> Login(UserOptions user) {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // ServiceResponse<User> with a typed Result. A raw class would leave Result as a generic
        // map.
        Type serviceResponseRT = new TypeToken<ServiceResponse<User>>() {
        }.getType();
        return ExecuteOfT("pickup-admin/login", HttpMethod.POST, user, serviceResponseRT);
    }

    @Override
    public boolean isLive(){
        return false;
    }

    @Override
    public ServiceResponse<SyncPickupResponse> syncPickups(SyncPickupOptions options){
        Type type = new TypeToken<ServiceResponse<SyncPickupResponse>>(){}.getType();
        return ExecuteOfT("pickup-admin/SyncPickups", HttpMethod.POST, options, type);
    }

    @Override
    public ServiceResponse<PickupShuttleDto> getPickup(int pickupRequestId){
        Type type = new TypeToken<ServiceResponse<PickupShuttleDto>>(){}.getType();
        // The id travels in the path, and GET sends no body, so null is passed as the input
        // object.
        return ExecuteOfT("pickup-admin/Pickup/"+ String.valueOf(pickupRequestId), HttpMethod.GET, null, type);
    }

    @Override
    public ServiceResponse<PickupShuttleDto> acceptPickup(PickupUpdateOptions options){
        Type type = new TypeToken<ServiceResponse<PickupShuttleDto>>(){}.getType();
        return ExecuteOfT("pickup-admin/Accept", HttpMethod.POST, options, type);
    }

    @Override
    public ServiceResponse<PickupShuttleDto> rejectPickup(PickupUpdateOptions options){
        Type type = new TypeToken<ServiceResponse<PickupShuttleDto>>(){}.getType();
        return ExecuteOfT("pickup-admin/Reject", HttpMethod.POST, options, type);
    }

    @Override
    public ServiceResponse<PickupShuttleDto> revertPickup(PickupUpdateOptions options){
        Type type = new TypeToken<ServiceResponse<PickupShuttleDto>>(){}.getType();
        return ExecuteOfT("pickup-admin/Revert", HttpMethod.POST, options, type);
    }

    @Override
    public ServiceResponse<PickupShuttleDto> cancelPickup(PickupCancelOptions options){
        Type type = new TypeToken<ServiceResponse<PickupShuttleDto>>(){}.getType();
        return ExecuteOfT("pickup-admin/Cancel", HttpMethod.POST, options, type);
    }

    @Override
    public ServiceResponse<PickupShuttleDto> completePickup(PickupUpdateOptions options){
        Type type = new TypeToken<ServiceResponse<PickupShuttleDto>>(){}.getType();
        return ExecuteOfT("pickup-admin/Complete", HttpMethod.POST, options, type);
    }

    @Override
    public ServiceResponse<PickupShuttleDto> assignPickup(PickupAssignOptions options){
        Type type = new TypeToken<ServiceResponse<PickupShuttleDto>>(){}.getType();
        return ExecuteOfT("pickup-admin/Assign", HttpMethod.POST, options, type);
    }

    @Override
    public ServiceResponse<ServerLocationResponseDto> putLocation(SendLocationOptions options){
        Type type = new TypeToken<ServiceResponse<ServerLocationResponseDto>>(){}.getType();
        return ExecuteOfT("pickup-admin/track", HttpMethod.POST, options, type);
    }

    @Override
    public ServiceResponse<ServerLocationResponseDto> putLocation(SendEncodedLocationOptions options){
        Type type = new TypeToken<ServiceResponse<ServerLocationResponseDto>>(){}.getType();
        // Returns the same reply type as the overload above but posts to a different path, chosen
        // by the static type of the options argument.
        return ExecuteOfT("pickup-admin/T", HttpMethod.POST, options, type);
    }

    @Override
    public void updateIfAvailable(final RunnableOfT<ServiceResponse<Boolean>> runnable) {
        RunnableOfT<ServiceResponse<Boolean>> runnableOfT = new RunnableOfT<ServiceResponse<Boolean>>() {
            @Override
            public void run(final ServiceResponse<Boolean> response) {
                // Posting moves the call from the request thread to the main looper, and both
                // branches pass the response on unchanged, null included.
                _uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(response!=null){
                            runnable.run(response);
                        }
                        else{
                            runnable.run(null);
                        }
                    }
                });
            }
        };
        TimerTask checkVersionTask = new TimerTask() {
            @Override
            public void run() {
                // ExecuteOfTAsync starts a thread of its own for the request.
                ExecuteOfTAsync("admin/CheckVersion", HttpMethod.GET, null, new TypeToken<ServiceResponse<Boolean>>(){}.getType(), runnableOfT);
            }
        };
        // A delay of 0 runs the task at once on the Timer's own background thread, and that thread
        // then starts the request thread.
        Timer checkTimer = new Timer();
        checkTimer.schedule(checkVersionTask, 0);
    }

    protected String getUrl(){
        // Debuggable builds talk to staging, release builds to production, unless the
        // shuttle.backend.url setting names another server.
        return System.getProperty("shuttle.backend.url", H.isDebuggable() ? _stagingUrl : _productionUrl);
    }

    private String GetResponseString(String methodName, HttpMethod httpMethod, Object inputObject) {
        String httpMethodString;
        // A constant without a case of its own falls to the default and is sent as POST, which
        // here covers only POST.
        switch (httpMethod) {
            case GET:
                httpMethodString = "GET";
                break;
            case DELETE:
                httpMethodString = "DELETE";
                break;
            case PUT:
                httpMethodString = "PUT";
                break;
            default:
                httpMethodString = "POST";
                break;
        }
        String response;
        // A null input object sends no body; any other object is serialized with the date-aware
        // Gson.
        if(inputObject != null) {
            String jsonString = getGson().toJson(inputObject);
            response = executeRequest(methodName, httpMethodString, jsonString);
        }
        else{
            response= executeRequest(methodName, httpMethodString, null);
        }
        return response;
    }

    /**
     * Runs ExecuteOfT on a new thread and calls the callback on that same thread. An exception
     * from either one is only logged, so the caller gets no further notice.
     */
    protected <T> void ExecuteOfTAsync(final String methodName, final HttpMethod httpMethod, final Object inputObject, final Type type, final RunnableOfT<T> runnable){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    T result = ExecuteOfT(methodName, httpMethod, inputObject, type);
                    runnable.run(result);
                }
                catch (Exception ex){
                    H.Log(ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * Performs the request synchronously and parses the reply into the given type, returning null
     * on failure. For example, when executeRequest fails it returns an empty string, Gson parses
     * that to null, and the length check takes the else branch that logs the request body and NULL
     * Response String.
     */
    protected <T> T ExecuteOfT(String methodName, HttpMethod httpMethod, Object inputObject, Type type) {
        String responseString = null;
        try {
            responseString = GetResponseString(methodName, httpMethod, inputObject);

            H.Log(String.format("/api/%s %s", methodName, responseString), String.format("Incoming_%s", httpMethod.toString()));

            T response = getGson().fromJson(responseString, type);
            if(responseString != null && responseString.length() > 0) {
                if (response == null) {
                    H.logEntry(String.format("%s %s %s", String.format("Outgoing_%s", httpMethod), methodName, new Gson().toJson(inputObject)));
                    H.logEntry(String.format("NULL Response after parsing Gson"));
                }
                else if(response instanceof  BaseServiceResponse){
                    // A reply that parses but has Success false is logged with the request body,
                    // the last headers sent and the raw reply, and it is still returned to the
                    // caller.
                    if(!((BaseServiceResponse) response).getSuccess()){
                        H.logEntry(String.format("%s %s %s", String.format("Outgoing_%s", httpMethod), methodName, new Gson().toJson(inputObject)));
                        H.logEntry(String.format("Headers sent: %s ", _headers.values()));
                        H.logEntry(String.format("%s %s %s", String.format("Incoming_%s", httpMethod), methodName, responseString));
                    }
                }
            }
            else{
                H.logEntry(String.format("%s %s %s", String.format("Outgoing_%s", httpMethod), methodName, new Gson().toJson(inputObject)));
                H.logEntry(String.format("NULL Response String"));
            }
            return response;
        }
        catch (Exception parseException){
            H.handleEx(parseException);
            H.logEntry(String.format("%s %s %s", String.format("Outgoing_%s", httpMethod), methodName, new Gson().toJson(inputObject)));
            H.logEntry(String.format("EXCEPTION: %s When got response: %s", parseException.getMessage(), responseString));
        }
        return null;
    }

    /**
     * With no stored user the username header is left out, and the remaining headers are still
     * added.
     */
    protected void addHeaders(HttpURLConnection connection){
        User user = DbManager.getInstance().getUser();
        if(user != null) {
            addHeaders(connection, user.getUserId());
        }
        else{
            addHeaders(connection, null);
        }
    }

    protected void addHeaders(HttpURLConnection connection, String userId){
        if(userId != null) {
            connection.addRequestProperty("username", userId);
            _headers.put("username", userId);
        }
        connection.addRequestProperty("version", Integer.toString(C.AppVersion));
        connection.addRequestProperty("api", "1");
        // Asking for gzip is needed because executeRequest always reads the body through a
        // GZIPInputStream.
        connection.addRequestProperty("Accept-Encoding", "gzip");
        connection.addRequestProperty("culture", C.Language);
        connection.addRequestProperty("client", "android");

        _headers.put("version", Integer.toString(C.AppVersion));
        _headers.put("api","1");
        _headers.put("Accept-Encoding", "gzip");
        _headers.put("client", "android");
        _headers.put("culture", C.Language);
    }

    /**
     * Sends one request and returns the decompressed body. Any failed step returns an empty string
     * instead: a connection error, an HTTP error status, or a reply that is not gzip data.
     */
    protected String executeRequest(String methodName, String httpMethodString, String jsonString){
        GZIPInputStream is = null;
        try {
            String url = (getUrl() + methodName);
            URL urlAddress;
            HttpURLConnection conn;

            urlAddress = new URL(url);
            conn = (HttpURLConnection) urlAddress.openConnection();
            addHeaders(conn);

            // The connection waits up to 15 seconds to connect and 10 seconds between reads, then
            // throws, and the catch turns that into an empty reply.
            conn.setReadTimeout(10000); // milliseconds
            conn.setConnectTimeout(15000); // milliseconds
            conn.setRequestMethod(httpMethodString);
            conn.setDoInput(true);

            // Only POST and PUT open an output stream; GET and DELETE never carry a body.
            if (!httpMethodString.equals("DELETE") && !httpMethodString.equals("GET")) {
                conn.setDoOutput(true);
            }


            H.Log(String.format("%s %s", methodName, jsonString), String.format("Outgoing_%s", httpMethodString));
            try {
                conn.connect();

                if (jsonString != null && !httpMethodString.equals("DELETE") && !httpMethodString.equals("GET")) {
                    OutputStream os = conn.getOutputStream();
                    os.write(jsonString.getBytes("UTF-8"));
                    os.close();
                }
                // Reading the status code completes the exchange. The value itself is not checked,
                // but an error status makes getInputStream below throw.
                conn.getResponseCode();

                is = new GZIPInputStream(conn.getInputStream());

                return readIt(is);
            }catch (Exception ex){
                H.handleEx(ex);
            }
        } catch (Exception ex) {
            H.handleEx(ex);
        } finally {
            if (is != null) {
                // Makes sure that the InputStream is closed after the app is
                // finished using it.
                try {
                    is.close();
                } catch (IOException e) {
                    H.handleEx(e);
                }
            }
        }
        return "";
    }

    /**
     * Joins the lines without separators, so line breaks in the reply are dropped, which leaves
     * JSON unchanged. Closing the reader also closes the gzip stream under it.
     */
    private String readIt(InputStream stream) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        StringBuilder responseBuilder = new StringBuilder();
        String strCurrentLine;
        while ((strCurrentLine = br.readLine()) != null) {
            responseBuilder.append(strCurrentLine);
        }
        br.close();
        return responseBuilder.toString();
    }
}
