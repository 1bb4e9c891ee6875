/*
 * Declares the backend's POST endpoints for Retrofit: the app config list, device registration,
 * blocking a user and the call config, each relative to the client's base URL.
 */
package api;

import com.fenvarel.live.videocall.retromodel.RegisterModel;
import com.fenvarel.live.videocall.retromodel.VideoCallUserModel;

import java.util.List;

import config.AdConfigItem;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * body is a multipart form with the field app_package.
     */
    @POST("app_config")
    Call<List<AdConfigItem>> getAppConfig(@Body MultipartBody body);

    /**
     * FormUrlEncoded sends the Field arguments as an application/x-www-form-urlencoded body under
     * the names given.
     */
    @FormUrlEncoded
    @POST("register")
    Call<RegisterModel> registerUser(@Field("name") String name, @Field("android_id") String androidId);

    /**
     * The response is read as a VideoCallUserModel, the same type call_config returns.
     */
    @FormUrlEncoded
    @POST("block_user")
    Call<VideoCallUserModel> blockUser(@Field("user_id") String userId, @Field("block_user_id") String blockedUserId);

    @FormUrlEncoded
    @POST("call_config")
    Call<VideoCallUserModel> getCallConfig(@Field("user_id") String userId, @Field("android_id") String androidId, @Field("name") String name);
}
