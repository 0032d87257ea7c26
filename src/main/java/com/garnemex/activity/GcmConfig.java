package com.garnemex.activity;

/**
 * Interface fields are always public, static and final, so each one here is a constant that
 * callers copy in when they compile.
 */
public interface GcmConfig 
{
	// Replace it with your server URL
    static final String serverUrl = "http://www.push-server.example/gcm/register.php";

    // Google project id
    static final String senderId = "YOUR_GCM_SENDER_ID";

    static final String appName = "GCM Android Example";

    /**
     * Intent used to display a message in the screen.
     */
    static final String displayMessageAction =
            "com.garnemex.activity.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String extraMessage = "message";
}
