package com.eltanix.android.engine.bridge;

import com.eltanix.android.debug.BFSDebug;
import com.eltanix.android.engine.app.BFSRuntimeStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * The third-party settings of one platform, read from a JSON asset. The asset maps each platform
 * name to sections ("platform", "analytics", "advertisement"), and each section holds entries with
 * a "name", a "value" and optional "tags". A query names the section and field to return, as
 * "section.field", followed by keys; an entry matches when every key is its name or one of its tags.
 */
public class BFSThirdPartyRegistry {
	private static BFSThirdPartyRegistry m_instance = null;

	private JSONObject m_platform = new JSONObject();

	public static void initialize(String p_assetName, String p_platformName) {
		m_instance = new BFSThirdPartyRegistry();
		try {
			Scanner scanner = new Scanner(BFSRuntimeStore.getMainApplicationInstance().getAssets().open(p_assetName), "UTF-8");
			m_instance.m_platform = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject(p_platformName);
			scanner.close();
		} catch (Exception ex) {
			BFSDebug.e("engine", "BFSThirdPartyRegistry: Unable to read " + p_platformName + " from " + p_assetName);
		}
	}

	public static BFSThirdPartyRegistry getInstance() {
		return m_instance;
	}

	/**
	 * The field of the first matching entry, or null.
	 */
	public String query(String... p_query) {
		String[] results = queryAll(p_query);
		return results != null ? results[0] : null;
	}

	/**
	 * The field of every matching entry, or null when none matches.
	 */
	public String[] queryAll(String... p_query) {
		String[] field = p_query[0].split("\\.");
		JSONArray entries = m_platform.optJSONArray(field[0]);
		ArrayList<String> results = new ArrayList<String>();
		for (int i = 0; entries != null && i < entries.length(); i++) {
			JSONObject entry = entries.optJSONObject(i);
			if (matches(entry, p_query)) {
				results.add(entry.optString(field[1]));
			}
		}
		return results.isEmpty() ? null : results.toArray(new String[results.size()]);
	}

	private static boolean matches(JSONObject p_entry, String[] p_query) {
		JSONArray tags = p_entry.optJSONArray("tags");
		for (int i = 1; i < p_query.length; i++) {
			boolean found = p_entry.optString("name").equals(p_query[i]);
			for (int j = 0; !found && tags != null && j < tags.length(); j++) {
				found = tags.optString(j).equals(p_query[i]);
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}
}
