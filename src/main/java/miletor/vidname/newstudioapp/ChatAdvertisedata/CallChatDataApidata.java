/*
 * Retrofit service declaring a form-encoded POST of packageName to LiveChatser.json, typed as a
 * Call of String.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public  interface CallChatDataApidata {

    @FormUrlEncoded
    @POST("/corefilesdata/LiveChatser.json")
    Call<String> LiveChatApi(@Field("packageName") String packageName);

}
