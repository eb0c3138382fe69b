package app.analytics.config;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * TypeToken for being used to parse analytics configurations
 */
public final class AnalyticsConfigTypeToken extends TypeToken<HashMap<String, ServiceConfiguration>> {}
