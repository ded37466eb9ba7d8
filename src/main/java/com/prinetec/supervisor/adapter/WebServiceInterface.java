/*
 * Declares the server's endpoints for Retrofit, which builds an implementation that turns each
 * method call into an HTTP request against a relative path under the configured base URL. Most
 * endpoints are form-encoded POSTs that send the supervisor's Username and Password with every
 * request, so each call is authenticated on its own. Only the two GET lookups carry no
 * credentials, and they use query parameters. Each method returns a Call that sends nothing until
 * the caller runs execute or enqueue. The response body is then converted into the named model
 * type by the converter registered on the Retrofit instance.
 */
package com.prinetec.supervisor.adapter;

import com.prinetec.supervisor.model.Categories;
import com.prinetec.supervisor.model.CouriersList;
import com.prinetec.supervisor.model.DelayedDetailsList;
import com.prinetec.supervisor.model.Location;
import com.prinetec.supervisor.model.LoginInfo;
import com.prinetec.supervisor.model.ManifestDetailsList;
import com.prinetec.supervisor.model.Msg;
import com.prinetec.supervisor.model.NotificationList;
import com.prinetec.supervisor.model.ResultList;
import com.prinetec.supervisor.model.ShortestPathList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Names in the Field and Query annotations are sent verbatim as form field or query names, and
 * Boolean and Integer arguments are sent in their string form.
 */
public interface WebServiceInterface {

    /**
     * The Token field is sent alongside the credentials at login; if the token is null, Retrofit
     * leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("Check_SuperVisorLogin")
    Call<LoginInfo> Check_SuperVisorLogin(@Field("Username") String username,
                                          @Field("Password") String password,
                                          @Field("Token") String token
    );

    /**
     * Takes the manifest detail ID as a string and returns a Msg, the reply type shared with the
     * other update calls.
     */
    @FormUrlEncoded
    @POST("Add_FollowUpNote")
    Call<Msg> Add_FollowUpNote(@Field("Username") String username,
                               @Field("Password") String password,
                               @Field("ManifestDetailsID") String ManifestDetailsID
    );

    /**
     * Moves manifest details from OldCourierID to NewCourierID. All the IDs go in the single
     * ManifestDetailsIDS form field, so the caller must pack them into one string.
     */
    @FormUrlEncoded
    @POST("Update_ManifestDetails_CourierID")
    Call<Msg> Update_ManifestDetails_CourierID(@Field("Username") String username,
                                               @Field("Password") String password,
                                               @Field("OldCourierID") String OldCourierID,
                                               @Field("NewCourierID") String NewCourierID,
                                               @Field("ManifestDetailsIDS") String ManifestDetailsIDS
                                 );

    /**
     * StartDate and EndDate are plain strings, so the caller decides their format, and it must
     * match what the server parses.
     */
    @FormUrlEncoded
    @POST("GetSpState")
    Call<ShortestPathList> GetSpState(@Field("Username") String username,
                                    @Field("Password") String password,
                                    @Field("StartDate") String StartDate,
                                    @Field("EndDate") String EndDate
    );

    /**
     * Differs from Get_ManifestDetails_ByPackageStatusID_CourierID by taking an IsShortestPath
     * flag where that one takes a PackageStatusID; both return a ManifestDetailsList.
     */
    @FormUrlEncoded
    @POST("Get_SpManifestDetails_ByPackageStatusID_CourierID")
    Call<ManifestDetailsList> Get_SpManifestDetails_ByPackageStatusID_CourierID(@Field("Username") String username,
                                                                                @Field("Password") String password,
                                                                                @Field("IsShortestPath") Boolean IsShortestPath,
                                                                                @Field("CourierID") String CourierID,
                                                                                @Field("CustomerName") String CustomerName,
                                                                                @Field("StartDate") String StartDate,
                                                                                @Field("EndDate") String EndDate,
                                                                                @Field("IsOnline") Boolean isOnline
    );

    /**
     * Returns a single Location for one courier, keyed by the CourierID string.
     */
    @FormUrlEncoded
    @POST("GetCourierLocation")
    Call<Location> GetCourierLocation(@Field("Username") String username,
                                      @Field("Password") String password,
                                      @Field("CourierID") String CourierID
    );

    /**
     * Needs only the credentials; the per-courier summary comes back as a ResultList, the same
     * type that Get_Couriers_Packages_ByPackageStatusID returns.
     */
    @FormUrlEncoded
    @POST("GetCouriersDelayedPackages")
    Call<ResultList> GetCouriersDelayedPackages(@Field("Username") String Username,
                                                @Field("Password") String Password
    );

    /**
     * Detail request for one courier's delayed packages, returned as DelayedDetailsList rather
     * than ManifestDetailsList.
     */
    @FormUrlEncoded
    @POST("GetManifestDetails_DelayedPackagesByCourierID")
    Call<DelayedDetailsList> GetManifestDetails_DelayedPackagesByCourierID(@Field("Username") String Username,
                                                @Field("Password") String Password,
                                                @Field("CourierID") String CourierID
    );

    /**
     * Type, category and status are Integers, so passing null for any of them drops that field
     * from the request entirely instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("Get_Notifications")
    Call<NotificationList> Get_Notifications(@Field("Username") String Username,
                                             @Field("Password") String Password,
                                             @Field("NotificationTypeID") Integer NotificationTypeID,
                                             @Field("CategoryID") Integer CategoryID,
                                             @Field("Status") Integer Status,
                                             @Field("StartDate") String StartDate,
                                             @Field("EndDate") String EndDate
    );

    /**
     * GET with the type as a query parameter and no credentials; a null NotificationTypeID leaves
     * the parameter out of the URL.
     */
    @GET("Get_NotificationCategories")
    Call<Categories> Get_NotificationCategories(@Query("NotificationTypeID") Integer NotificationTypeID);

    /**
     * PackageStatusID is a String here, while the notification filters use Integer; both reach the
     * server as form text.
     */
    @FormUrlEncoded
    @POST("Get_Couriers_Packages_ByPackageStatusID")
    Call<ResultList> Get_Couriers_Packages_ByPackageStatusID(@Field("Username") String Username,
                                              @Field("Password") String Password,
                                              @Field("PackageStatusID") String PackageStatusID
    );

    /**
     * Filters by status, courier, customer name and date range; IsOnline is sent as "true" or
     * "false".
     */
    @FormUrlEncoded
    @POST("Get_ManifestDetails_ByPackageStatusID_CourierID")
    Call<ManifestDetailsList> Get_ManifestDetails_ByPackageStatusID_CourierID(@Field("Username") String username,
                                                                              @Field("Password") String password,
                                                                              @Field("PackageStatusID") String PackageStatusID,
                                                                              @Field("CourierID") String CourierID,
                                                                              @Field("CustomerName") String CustomerName,
                                                                              @Field("StartDate") String StartDate,
                                                                              @Field("EndDate") String EndDate,
                                                                              @Field("IsOnline") Boolean IsOnline
    );

    /**
     * Takes the same filters as the call above, except that it has no PackageStatusID field.
     */
    @FormUrlEncoded
    @POST("Get_NotAuditedManifestDetails_ByPackageStatusID_CourierID")
    Call<ManifestDetailsList> Get_NotAuditedManifestDetails_ByPackageStatusID_CourierID(@Field("Username") String username,
                                                                                        @Field("Password") String password,
                                                                                        @Field("CourierID") String CourierID,
                                                                                        @Field("CustomerName") String CustomerName,
                                                                                        @Field("StartDate") String StartDate,
                                                                                        @Field("EndDate") String EndDate,
                                                                                        @Field("IsOnline") Boolean IsOnline
    );

    /**
     * Replaces the date range with Barcode and InvoiceNo fields.
     */
    @FormUrlEncoded
    @POST("Get_ManifestDetails_ByPackageStatusID_CourierID_CustomerName_Barcode_InvoiceNo")
    Call<ManifestDetailsList> Get_ManifestDetails_ByPackageStatusID_CourierID_CustomerName_Barcode_InvoiceNo(@Field("Username") String username,
                                                                                                             @Field("Password") String password,
                                                                                                             @Field("PackageStatusID") String PackageStatusID,
                                                                                                             @Field("CourierID") String CourierID,
                                                                                                             @Field("CustomerName") String CustomerName,
                                                                                                             @Field("Barcode") String Barcode,
                                                                                                             @Field("InvoiceNo") String InvoiceNo,
                                                                                                             @Field("IsOnline") Boolean IsOnline
    );

    /**
     * GET with no credentials; UserTypeID goes in the query string and a CouriersList comes back.
     */
    @GET("Get_Couriers")
    Call<CouriersList> Get_Couriers(@Query("UserTypeID") Integer UserTypeID);

    /**
     * Marks one notification as seen by its Integer NotificationID and returns a Msg.
     */
    @FormUrlEncoded
    @POST("Update_Notification_Seen")
    Call<Msg> Update_Notification_Seen(@Field("Username") String username,
                                       @Field("Password") String password,
                                       @Field("NotificationID") Integer NotificationID
    );

}
