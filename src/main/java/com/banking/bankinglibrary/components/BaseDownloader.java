/*
 * Base for downloaders that registers each instance with the AppSession and shares one Volley
 * request queue and one soft-reference cache across all instances through static fields. Each
 * instance tracks its running AsyncTasks by key and keeps recently used containers in access
 * order; once that map holds more than 40, the least recently used entry moves into the static
 * soft cache, where the garbage collector may reclaim it. cancelAll stops the tracked tasks, and
 * clearCaches empties both cache levels.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.os.AsyncTask;

import app.data.AppSession;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.utils.OrderedHashMap;
import com.banking.bankinglibrary.utils.Utils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloader base class.
 */
public abstract class BaseDownloader {
	public static final ConcurrentHashMap<String, SoftReference<BaseDataContainer>> softCache = new ConcurrentHashMap<String, SoftReference<BaseDataContainer>>(20);
	public static RequestQueue storage;
	public static Context appContext;
	/**
	 * removeKey cancels the task, allowing interruption, before dropping its entry.
	 */
	public final Map<String, AsyncTask<String, Void, BaseDataContainer>> pendingTasks =
			Collections.synchronizedMap(new OrderedHashMap<String, AsyncTask<String, Void, BaseDataContainer>>(5) {
				private static final long serialVersionUID = 8277011695106392596L;

				@Override
				public void removeKey(String key) {

					AsyncTask<String, Void, BaseDataContainer> asyncTask = get(key);
					asyncTask.cancel(true);

					super.removeKey(key);
				};

			});
	/**
	 * Access order is on, so a get counts as a use and delays eviction.
	 */
	public final Map<String, BaseDataContainer> recentContainers = new LinkedHashMap<String, BaseDataContainer>(20, 0.75f, true) {
		private static final long serialVersionUID = -7190622541619388252L;

		@Override
		public boolean removeEldestEntry(Map.Entry<String, BaseDataContainer> eldest) {
			boolean result = false;

			// The 41st entry pushes out the least recently used one into softCache.
			if (this.size() > 40) {
				softCache.put(eldest.getKey(), new SoftReference<BaseDataContainer>(eldest.getValue()));
				result = true;
			}
			return result;
		}
	};

	/**
	 * Instantiates a new base downloader.
	 */
	public BaseDownloader() {
		AppSession.getInstance().addDownloader(this);
		// appContext must be set before initManager builds the queue from it.
		appContext = Utils.getAppContext();
		initManager();
	}

	/**
	 * Cancels all pending threads.
	 */
	public synchronized void cancelAll() {
		// Iterating a synchronized map needs its lock held; clear() afterwards does not go through
		// removeKey, so tasks are cancelled only once.
		synchronized (pendingTasks) {
			for (String name : pendingTasks.keySet()) {
				Utils.logDebug("CancelAllTask", "cancelingTask:" + name);
				pendingTasks.get(name).cancel(true);
			}
			pendingTasks.clear();
		}
	}

	/**
	 * Clears internal cache.
	 */
	public void clearCaches() {
		recentContainers.clear();
		// softCache is static, so this empties it for every downloader.
		softCache.clear();
	}

	/** Creates the shared storage manager if needed and starts it.
	 */
	public final void initManager() {
		if (null == storage) {
			storage = Volley.newRequestQueue(appContext);
		}

		// start() runs on every construction, even when the queue already exists.
		storage.start();
	}
}
