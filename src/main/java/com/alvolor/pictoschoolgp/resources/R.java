package com.alvolor.pictoschoolgp.resources;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class bool {
    public static final int ll_fcm_push_services_enabled=0x7f040002;
    public static final int ll_places_background_service_enabled=0x7f040003;
    public static final int ll_places_enabled=0x7f040004;
    public static final int ll_push_tracking_activity_enabled=0x7f040005;
    public static final int ll_referral_receiver_enabled=0x7f040006;

    private bool() {}
  }

  public static final class integer {
    public static final int ll_session_timeout_seconds=0x7f09000a;

    private integer() {}
  }

  public static final class string {
    public static final int default_web_client_id=0x7f0d0039;
    public static final int firebase_database_url=0x7f0d003d;
    public static final int gcm_defaultSenderId=0x7f0d003f;
    public static final int google_api_key=0x7f0d0040;
    public static final int google_app_id=0x7f0d0041;
    public static final int google_crash_reporting_api_key=0x7f0d0042;
    public static final int google_storage_bucket=0x7f0d0043;
    public static final int ll_app_key=0x7f0d007e;
    public static final int ll_default_places_channel_description=0x7f0d007f;
    public static final int ll_default_places_channel_id=0x7f0d0080;
    public static final int ll_default_places_channel_name=0x7f0d0081;
    public static final int ll_default_push_channel_description=0x7f0d0082;
    public static final int ll_default_push_channel_id=0x7f0d0083;
    public static final int ll_default_push_channel_name=0x7f0d0084;
    public static final int ll_gcm_sender_id=0x7f0d0085;
    public static final int project_id=0x7f0d008c;

    private string() {}
  }
}
