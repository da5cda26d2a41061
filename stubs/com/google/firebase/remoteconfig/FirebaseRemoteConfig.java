// Stand-in for Firebase Remote Config. The server's values come from the system properties
// remoteconfig.<key> (e.g. -Dremoteconfig.welcomeguideJP=true): fetchAndActivate makes them the active
// values, as a whole, and completes true when that changed them. A key reads its active value, else the
// in-app default from setDefaultsAsync.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.tasks.CompletionSource;
import app.tasks.Task;

public final class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final String SERVER = "remoteconfig.";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads the <entry><key>..</key><value>..</value></entry> pairs of an XML resource. */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        CompletionSource<Void> source = new CompletionSource<>();
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlResId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null && value != null) read.put(key, value);
                    if ("entry".equals(parser.getName())) key = value = null;
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            source.setException(e);
            return source.getTask();
        }
        synchronized (this) {
            defaults.putAll(read);
        }
        source.setResult(null);
        return source.getTask();
    }

    /** The settings only time fetches, and fetches are not timed here. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        CompletionSource<Void> source = new CompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Fetches the server's values and activates them; true when they differ from the active ones. */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(SERVER)) fetched.put(name.substring(SERVER.length()), System.getProperty(name));
        }
        CompletionSource<Boolean> source = new CompletionSource<>();
        synchronized (this) {
            source.setResult(!fetched.equals(active));
            active = fetched;
        }
        return source.getTask();
    }

    public synchronized boolean getBoolean(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value != null && TRUE.matcher(value).matches();
    }
}
