/*
 * Application subclass that builds one KeyStore when the process starts and passes key reads,
 * saves and deletes straight to it. It also holds one in-memory current tag string that screens
 * can set, read and clear.
 */
package com.dradador.xykey.tools;

import android.app.Application;

import com.dradador.xykey.data.KeyStore;
import com.dradador.xykey.model.KeyEntry;

import java.util.List;

public class AppNaxy extends Application {
	
	KeyStore	store;
	/**
	 * An empty string means no tag is set; hasCurrentTag and clearCurrentTag both rely on that.
	 */
	String		currentTag = "";
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Every method that uses the store needs this to have run first.
		store = new KeyStore(this);
	}	
	
	public List getKeys(){
		return store.getKeys();
	}
	
	public void deleteKey(KeyEntry key){
		store.deleteKey(key);
	}
	
	public void clearCurrentTag(){
		currentTag = "";
	}
	
	public void putKey(KeyEntry key){
		store.saveKey(key);
	}

	public String getCurrentTag() {
		return currentTag;
	}

	public boolean hasCurrentTag() {
		return (currentTag.length() > 0);
	}

	public void setCurrentTag(String currentTag) {
		this.currentTag = currentTag;
	}

	/**
	 * Does the same as putKey; both call store.saveKey.
	 */
	public void saveKey(KeyEntry key) {
		this.store.saveKey(key);
	}


	public KeyEntry getKey(int id) {
		return this.store.getKey(id);
	}

	/** The store itself, for its extras and categories. */
	public KeyStore getDatabase() {
		return store;
	}

}
