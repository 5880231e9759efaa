/*
 * Extends the Unity player activity so that other code can hook its lifecycle, key and result
 * events without subclassing it. A static reference to the live activity is set in onCreate and
 * cleared in onDestroy. The static register methods add callbacks to per-event lists through that
 * reference. Each overridden event then calls every listener for that event in the order they were
 * added, and ignores the booleans they return. Registration therefore works only while an activity
 * exists, between onCreate and onDestroy.
 */
package com.zenbevio.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class overrideActivity extends UnityPlayerActivity {
	/**
	 * Every register method and getSavedInstanceState go through this field, so while it is null
	 * they do nothing or return null.
	 */
	protected static overrideActivity inst;
	final static String TAG = "Unity::overrideActivity";
	/**
	 * Holds the bundle given to onCreate, which is null when the activity starts fresh rather than
	 * being recreated.
	 */
	protected Bundle mSavedInstState;
	protected List<onResumeEvent> onResumeListeners;
	protected List<cbDestroyEvent> onDestoryListeners;
	protected List<cbKeyDownEvent> onKeyDownListeners;
	protected List<cbSaveInstState> onSaveInstStateListeners;
	protected List<cbEvent> onActivityResultListeners;
	public interface cbSaveInstState{
		boolean cbSaveInstState(Bundle outState);
	}
	public interface cbEvent{
		boolean cbEvent(int requestCode, int resultCode, Intent data);
	}
	public interface cbDestroyEvent{
		boolean cbDestroyEvent();
	}
	public interface cbKeyDownEvent{
		boolean cbKeyDownEvent(int keyCode, KeyEvent event);
	}
	public interface onResumeEvent {
		boolean onResumeEvent();
	}
	public interface onCreateEvent {
		boolean onCreateEvenet(Bundle savedInstanceState);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The lists are built before inst is set, so any registration that sees a non-null inst
		// always finds its list ready, including registrations made during super.onCreate.
		onDestoryListeners = new ArrayList<cbDestroyEvent>();
		onKeyDownListeners= new ArrayList<overrideActivity.cbKeyDownEvent>();
		onActivityResultListeners = new ArrayList<cbEvent>();
		onSaveInstStateListeners = new ArrayList<cbSaveInstState>();
		onResumeListeners = new ArrayList<onResumeEvent>();
        inst = this;
		mSavedInstState = savedInstanceState;
		if(savedInstanceState != null){
			Log.d(TAG, "onCreate called! "+ savedInstanceState.toString());
		}else{
			Log.d(TAG, "on created saved instance state is null");
		}
		super.toString();
		Log.d(TAG, "Activity started");
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onStart(){
    	super.onStart();
    }
    @Override
    protected void onStop(){
    	super.onStop();
    }
    @Override
    protected void onResume(){
    	super.onResume();
    	// Listeners run after super.onResume, so Unity has already resumed when they are called.
    	for(onResumeEvent event : onResumeListeners)
    	{
    		event.onResumeEvent();
    	}
    }
    @Override
    protected void onPause(){
    	super.onPause();
    }
    @Override
    public void onDestroy() {
    	// Listeners run before super.onDestroy. Once it returns, the lists are emptied and inst is
    	// nulled, so later register calls are dropped until a new activity is created.
    	for(cbDestroyEvent event : onDestoryListeners)
    	{
    		event.cbDestroyEvent();
    	}
    	super.onDestroy();
    	onDestoryListeners.clear();
    	onSaveInstStateListeners.clear();
    	onResumeListeners.clear();
    	onKeyDownListeners.clear();
    	onActivityResultListeners.clear();
        inst = null;
    	Log.d(TAG, "onDestroy called!");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	Log.d(TAG, "onActivityResult called!");
    	// Every listener receives every request code, so each must check the code itself. super is
    	// called whatever the listeners return.
    	for(cbEvent event : onActivityResultListeners){
    		event.cbEvent(requestCode, resultCode, data);
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    public void onBackPressed() {
    	super.onBackPressed();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	Log.d(TAG, "onKeyDown called! key code is " + keyCode);
    	// Listeners cannot consume the key, because the value returned always comes from super.
    	for(cbKeyDownEvent keyEvent : onKeyDownListeners)
    	{
    		keyEvent.cbKeyDownEvent(keyCode, event);
    	}
    	return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
    	Log.d(TAG, "onKeyUp called! key code is " +keyCode);
    	return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	Log.d(TAG, "onSaveInstanceState called!");
    	// Listeners write into outState before super saves it. Their entries therefore come back
    	// in the bundle later passed to onCreate and exposed by getSavedInstanceState.
    	for(cbSaveInstState event : onSaveInstStateListeners) {
    		event.cbSaveInstState(outState);
    	}
    	super.onSaveInstanceState(outState);
    }
    public static void registerOnActivityResultCBFunc(cbEvent pcbfunc){
    	// Nothing is checked for duplicates, so a callback added twice is called twice per event.
    	if(inst != null)
    	{
	    	inst.onActivityResultListeners.add(pcbfunc);
    	}
    }
    public static void registerOnSaveInstanceSataeCBFunc(cbSaveInstState pcbfunc){
    	if(inst != null)
    	{
    		inst.onSaveInstStateListeners.add(pcbfunc);
    	}
    } 
    public static void registerOnDestroyEventCBFunc(cbDestroyEvent pcbfunc){
    	if(inst != null)
    	{
    		inst.onDestoryListeners.add(pcbfunc);
    	}
    }
    public static void registerOnKeyDownEventCBFunc(cbKeyDownEvent pcbfunc){
    	if(inst != null)
    	{
    		inst.onKeyDownListeners.add(pcbfunc);
    	}
    }
    public static void registerOnResumeEvent(onResumeEvent func){
    	if(inst != null)
    	{
    		inst.onResumeListeners.add(func);
    	}
    }
    public static Bundle getSavedInstanceState(){
    	// A null result does not tell apart "no live activity" from "activity started without
    	// saved state".
    	return inst!=null?inst.mSavedInstState:null;
    }
}
