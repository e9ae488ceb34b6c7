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

    private final zzq zza_4;
    private final FirebaseApp zzb_3;
    private final Application zzc;
    private final FirebaseInstanceId zzd;
    private final zzl zze;

    public zzd(zzq apiClient, FirebaseApp firebaseApp, Application application, FirebaseInstanceId instanceId, zzl settings)
    {
        this.zza_4 = apiClient;
        this.zzb_3 = firebaseApp;
        this.zzc = application;
        this.zzd = instanceId;
        this.zze = settings;
    }

    // Response returned when no fetch from the service is attempted.
    @VisibleForTesting
    private static zzdz zza()
    {
        return zzdz.zzc().zza(1L).build();
    }

    final zzdz zza(zzdw fetchParams)
    {
        // When zze.zza() is false, no request is built and the caller gets the no-fetch response
        // instead of an error.
        if (!this.zze.zza())
        {
            zza.zzb("Automatic data collection is disabled, not attempting campaign fetch from service.");
            return zza();
        }
        // Both the token and the ID must be non-empty before any request is built. Either one
        // missing means no fetch.
        boolean instanceIdReady = !TextUtils.isEmpty(this.zzd.getToken()) && !TextUtils.isEmpty(this.zzd.getId());
        if (!instanceIdReady)
        {
            zza.zzb("FirebaseInstanceId not yet initialized, not attempting campaign fetch from service.");
            return zza();
        }
        zza.zzb("Fetching campaigns from service.");
        zzq apiClient = this.zza_4;
        zzdy.zza requestBuilder = zzdy.zza().zza(zzb_3.getOptions().getGcmSenderId()).zza(fetchParams.zza());
        zzb.zza.zza_2 deviceInfoBuilder = zzb.zza.zza().zzb(String.valueOf(Build.VERSION.SDK_INT)).zzc(Locale.getDefault().toString()).zzd(TimeZone.getDefault().getID());
        // The version name is optional. A failed package lookup gives null, and the field is then
        // left unset.
        String appVersionName = zzb();
        if (!TextUtils.isEmpty(appVersionName))
        {
            deviceInfoBuilder.zza(appVersionName);
        }
        requestBuilder = requestBuilder.zza(deviceInfoBuilder.build());
        zzdx.zza appInstanceInfoBuilder = zzdx.zza().zza(zzb_3.getOptions().getApplicationId());
        // The ID and token are read again here, so each is still checked and set only when
        // non-empty.
        String instanceId = this.zzd.getId();
        if (!TextUtils.isEmpty(instanceId))
        {
            appInstanceInfoBuilder.zzb(instanceId);
        }
        String token = this.zzd.getToken();
        if (!TextUtils.isEmpty(token))
        {
            appInstanceInfoBuilder.zzc(token);
        }
        return apiClient.zza(requestBuilder.zza(appInstanceInfoBuilder.build()).build());
    }


    @Nullable
    private String zzb()
    {
        try
        {
            return this.zzc.getPackageManager().getPackageInfo(this.zzc.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The lookup failure is logged and swallowed, so the fetch still goes ahead without a
            // version.
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}
