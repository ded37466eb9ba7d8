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
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WebServiceInterface {

    @GET("Check_SuperVisorLogin")
    Call<LoginInfo> Check_SuperVisorLogin(@Query("Username") String username,
                                          @Query("Password") String password,
                                          @Query("Token") String token
    );

    @GET("Add_FollowUpNote")
    Call<Msg> Add_FollowUpNote(@Query("Username") String username,
                               @Query("Password") String password,
                               @Query("ManifestDetailsID") String ManifestDetailsID
    );

    @GET("Update_ManifestDetails_CourierID")
    Call<Msg> Update_ManifestDetails_CourierID(@Query("Username") String username,
                                               @Query("Password") String password,
                                               @Query("OldCourierID") String OldCourierID,
                                               @Query("NewCourierID") String NewCourierID,
                                               @Query("ManifestDetailsIDS") String ManifestDetailsIDS
                                 );

    @GET("GetSpState")
    Call<ShortestPathList> GetSpState(@Query("Username") String username,
                                    @Query("Password") String password,
                                    @Query("StartDate") String StartDate,
                                    @Query("EndDate") String EndDate
    );

    @GET("Get_SpManifestDetails_ByPackageStatusID_CourierID")
    Call<ManifestDetailsList> Get_SpManifestDetails_ByPackageStatusID_CourierID(@Query("Username") String username,
                                                                                @Query("Password") String password,
                                                                                @Query("IsShortestPath") Boolean IsShortestPath,
                                                                                @Query("CourierID") String CourierID,
                                                                                @Query("CustomerName") String CustomerName,
                                                                                @Query("StartDate") String StartDate,
                                                                                @Query("EndDate") String EndDate,
                                                                                @Query("IsOnline") Boolean isOnline
    );

    @GET("GetCourierLocation")
    Call<Location> GetCourierLocation(@Query("Username") String username,
                                      @Query("Password") String password,
                                      @Query("CourierID") String CourierID
    );

    @GET("GetCouriersDelayedPackages")
    Call<ResultList> GetCouriersDelayedPackages(@Query("Username") String Username,
                                                @Query("Password") String Password
    );

    @GET("GetManifestDetails_DelayedPackagesByCourierID")
    Call<DelayedDetailsList> GetManifestDetails_DelayedPackagesByCourierID(@Query("Username") String Username,
                                                @Query("Password") String Password,
                                                @Query("CourierID") String CourierID
    );

    @GET("Get_Notifications")
    Call<NotificationList> Get_Notifications(@Query("Username") String Username,
                                             @Query("Password") String Password,
                                             @Query("NotificationTypeID") Integer NotificationTypeID,
                                             @Query("CategoryID") Integer CategoryID,
                                             @Query("Status") Integer Status,
                                             @Query("StartDate") String StartDate,
                                             @Query("EndDate") String EndDate
    );

    @GET("Get_NotificationCategories")
    Call<Categories> Get_NotificationCategories(@Query("NotificationTypeID") Integer NotificationTypeID);

    @GET("Get_Couriers_Packages_ByPackageStatusID")
    Call<ResultList> Get_Couriers_Packages_ByPackageStatusID(@Query("Username") String Username,
                                              @Query("Password") String Password,
                                              @Query("PackageStatusID") String PackageStatusID
    );

    @GET("Get_ManifestDetails_ByPackageStatusID_CourierID")
    Call<ManifestDetailsList> Get_ManifestDetails_ByPackageStatusID_CourierID(@Query("Username") String username,
                                                                              @Query("Password") String password,
                                                                              @Query("PackageStatusID") String PackageStatusID,
                                                                              @Query("CourierID") String CourierID,
                                                                              @Query("CustomerName") String CustomerName,
                                                                              @Query("StartDate") String StartDate,
                                                                              @Query("EndDate") String EndDate,
                                                                              @Query("IsOnline") Boolean IsOnline
    );

    @GET("Get_NotAuditedManifestDetails_ByPackageStatusID_CourierID")
    Call<ManifestDetailsList> Get_NotAuditedManifestDetails_ByPackageStatusID_CourierID(@Query("Username") String username,
                                                                                        @Query("Password") String password,
                                                                                        @Query("CourierID") String CourierID,
                                                                                        @Query("CustomerName") String CustomerName,
                                                                                        @Query("StartDate") String StartDate,
                                                                                        @Query("EndDate") String EndDate,
                                                                                        @Query("IsOnline") Boolean IsOnline
    );

    @GET("Get_ManifestDetails_ByPackageStatusID_CourierID_CustomerName_Barcode_InvoiceNo")
    Call<ManifestDetailsList> Get_ManifestDetails_ByPackageStatusID_CourierID_CustomerName_Barcode_InvoiceNo(@Query("Username") String username,
                                                                                                             @Query("Password") String password,
                                                                                                             @Query("PackageStatusID") String PackageStatusID,
                                                                                                             @Query("CourierID") String CourierID,
                                                                                                             @Query("CustomerName") String CustomerName,
                                                                                                             @Query("Barcode") String Barcode,
                                                                                                             @Query("InvoiceNo") String InvoiceNo,
                                                                                                             @Query("IsOnline") Boolean IsOnline
    );

    @GET("Get_Couriers")
    Call<CouriersList> Get_Couriers(@Query("UserTypeID") Integer UserTypeID);

    @GET("Update_Notification_Seen")
    Call<Msg> Update_Notification_Seen(@Query("Username") String username,
                                       @Query("Password") String password,
                                       @Query("NotificationID") Integer NotificationID
    );

}
