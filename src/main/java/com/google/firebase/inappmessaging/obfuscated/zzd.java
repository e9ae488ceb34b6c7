/*
 * Builds a campaign-fetch request from device, app and instance details and sends it through
 * apiClient, or returns a fixed response without contacting the service. zza first checks
 * settings.zza() and then checks that both the instance ID and the token are non-empty. If either
 * check fails, it returns noFetchResponse(). Otherwise it assembles a request from three parts:
 * the sender ID and fetchParams.zza(); a device block with SDK level, locale, time zone and, when
 * available, the app version; and an app-instance block with application ID, ID and token. It
 * returns whatever apiClient.zza gives back.
 */
package com.google.firebase.inappmessaging.obfuscated;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.common.annotations.VisibleForTesting;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nullable;

public final class zzd {

    private final zzq apiClient;
    private final FirebaseApp firebaseApp;
    private final Application application;
    private final FirebaseInstanceId instanceId;
    private final zzl settings;

    public zzd(zzq apiClient, FirebaseApp firebaseApp, Application application, FirebaseInstanceId instanceId, zzl settings)
    {
        this.apiClient = apiClient;
        this.firebaseApp = firebaseApp;
        this.application = application;
        this.instanceId = instanceId;
        this.settings = settings;
    }

    // Response returned when no fetch from the service is attempted.
    @VisibleForTesting
    private static zzdz noFetchResponse()
    {
        // A new response object is built on each call, with only zza set to 1.
        return zzdz.zzc().zza(1L).build();
    }

    final zzdz zza(zzdw fetchParams)
    {
        // When settings.zza() is false, no request is built and the caller gets the no-fetch
        // response instead of an error.
        if (!this.settings.zza())
        {
            zza.zzb("Automatic data collection is disabled, not attempting campaign fetch from service.");
            return noFetchResponse();
        }
        // Both values must be non-empty. getToken and getId are called again further down, so the
        // values that are sent are read a second time rather than reused from this check.
        boolean instanceIdReady = !TextUtils.isEmpty(this.instanceId.getToken()) && !TextUtils.isEmpty(this.instanceId.getId());
        if (!instanceIdReady)
        {
            zza.zzb("FirebaseInstanceId not yet initialized, not attempting campaign fetch from service.");
            return noFetchResponse();
        }
        zza.zzb("Fetching campaigns from service.");
        zzdy.zza requestBuilder = zzdy.zza().zza(firebaseApp.getOptions().getGcmSenderId()).zza(fetchParams.zza());
        // The locale is sent in Locale.toString form, for example en_US, and the time zone as its
        // zone ID, for example Europe/Paris.
        zzb.zza.zza_2 deviceInfoBuilder = zzb.zza.zza().zzb(String.valueOf(Build.VERSION.SDK_INT)).zzc(Locale.getDefault().toString()).zzd(TimeZone.getDefault().getID());
        String appVersionName = getAppVersionName();
        // The version name is null when the package lookup fails, and the field is then left unset
        // rather than sent empty.
        if (!TextUtils.isEmpty(appVersionName))
        {
            deviceInfoBuilder.zza(appVersionName);
        }
        requestBuilder = requestBuilder.zza(deviceInfoBuilder.build());
        zzdx.zza appInstanceInfoBuilder = zzdx.zza().zza(firebaseApp.getOptions().getApplicationId());
        String instanceId = this.instanceId.getId();
        if (!TextUtils.isEmpty(instanceId))
        {
            appInstanceInfoBuilder.zzb(instanceId);
        }
        String token = this.instanceId.getToken();
        if (!TextUtils.isEmpty(token))
        {
            appInstanceInfoBuilder.zzc(token);
        }
        return apiClient.zza(requestBuilder.zza(appInstanceInfoBuilder.build()).build());
    }


    /**
     * Looks up this app's own package with no flags. A NameNotFoundException is printed and turned
     * into null, which zza treats as an absent version.
     */
    @Nullable
    private String getAppVersionName()
    {
        try
        {
            return this.application.getPackageManager().getPackageInfo(this.application.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}
