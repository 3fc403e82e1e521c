/*
 * Stores app settings and login credentials in one private shared-preferences file named
 * "IVPreferences", through static setters and getters. The shared SharedPreferences handle is
 * opened lazily: init, or the first accessor that finds it null, opens it from the application
 * context, and later calls reuse it. Flags, the tab name, a day count and text values are written
 * and read under fixed keys with fallback defaults, and every setter commits at once. Username,
 * password and key go through a StringCipher that only init creates, so init must run before any
 * of those six methods.
 */
package com.altaro.mobilecenter.gui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.altaro.mobilecenter.util.StringCipher;

public class AppPreferences {
  /**
   * Keeps application settings and credentials in shared preferences.<br>
   * Credentials are stored encrypted.
   */
  
  private static SharedPreferences prefs=null;
  
  // default parameters values
  
  private static boolean defaultTermsAccepted=false;
  /**
   * Returned by isRegistered when no value was stored, so a fresh install reads as registered. It
   * is auto-unboxed by getBoolean.
   */
  private static final Boolean defaultRegistered = true;
  private static final Boolean defaultDebuggable = false;
  // encryption object
  private static StringCipher cipher;

  /**
   * Opens the preferences only if they are not open yet, but creates a new StringCipher on every
   * call. Any exception is printed and swallowed, which can leave prefs or cipher null.
   */
  public static void init(Context context){
    try{
      if(prefs == null)
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      cipher = new StringCipher();
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  /**
   * Every settings accessor starts with this lazy-open step. If opening fails, the exception is
   * only printed and execution continues with prefs still null.
   */
  public static void setDebuggable(boolean debuggable){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    Editor edit = prefs.edit();
    edit.putBoolean("IS_DEBUGGABLE", debuggable);
    // commit writes synchronously before returning, unlike apply, so a read that follows sees the
    // new value.
    edit.commit();
  }
  public static boolean isDebuggable(){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    return prefs.getBoolean("IS_DEBUGGABLE", defaultDebuggable);
  }
  public static void setTermsAccepted(boolean termsAccepted){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    Editor edit = prefs.edit();
    edit.putBoolean("TANDC", termsAccepted);
    edit.commit();
  }
  public static boolean isTermsAccepted(){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    // An unset key reads as false, so this returns true only after setTermsAccepted(true) has been
    // committed.
    return prefs.getBoolean("TANDC", defaultTermsAccepted);
  }
  public static void setRegistered(boolean registered){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    Editor edit = prefs.edit();
    edit.putBoolean("IS_REGISTERED", registered);
    edit.commit();
  }
  public static boolean isRegistered(){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    // Falls back to defaultRegistered (true) when the key is absent.
    return prefs.getBoolean("IS_REGISTERED", defaultRegistered);
  }
  public static void setTab(String tab){
    
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    // Of the accessors, only setTab checks the handle after opening, so a failed open skips the
    // write instead of continuing.
    if(prefs != null){
      Editor edit = prefs.edit();
      edit.putString("TAB", tab);
      edit.commit();
    }
  }
  public static String getTab(){
    
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    // Returns "HOME_MENU" until a tab has been saved.
    return prefs.getString("TAB", "HOME_MENU");
  }
  public static void setRememberMe(boolean rememberMe){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    Editor edit = prefs.edit();
    edit.putBoolean("SAVE", rememberMe);
    edit.commit();
  }
  public static boolean isRememberMe() {
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    // An unset key reads as false.
    return prefs.getBoolean("SAVE",false);
  }
  public static void setAdmin(boolean admin){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    Editor edit = prefs.edit();
    edit.putBoolean("ADMIN", admin);
    edit.commit();
  }
  
  public static boolean isAdmin() {
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    return prefs.getBoolean("ADMIN", false);
  }
  public static void setSupportInfo(String sup){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    Editor edit = prefs.edit();
    edit.putString("SUP", sup);
    edit.commit();
  }
  public static String getSupportInfo() {
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    return prefs.getString("SUP", "");
  }
  public static void setDays(final int days){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    Editor editPrefs = prefs.edit();
    editPrefs.putInt("DAYS", days);
    editPrefs.commit();
  }
  public static int getDays(){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    // Returns 0 when no day count has been stored. The value is stored as given, with no range
    // check, so a negative number reads back unchanged.
    return prefs.getInt("DAYS", 0);
  }
  public static void setFlagZero(final boolean flagOnZero){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    Editor editPrefs = prefs.edit();
    editPrefs.putBoolean("0", flagOnZero);
    editPrefs.commit();
  }
  public static boolean isFlagZero(){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    return prefs.getBoolean("0", false);
  } 
  public static void setExtra(String extra){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    Editor editPrefs = prefs.edit();
    editPrefs.putString("", extra);
    editPrefs.commit();
  }
  public static String getExtra(){
    if(prefs == null){
      try {
        prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
      } catch (Exception e) {
        e.printStackTrace(); 
      } 
    }
    return prefs.getString("","");
  }
  public static void setUsername(String username){
    if(prefs == null){
      // Unlike the settings accessors, the credential methods do not catch a failure to open the
      // preferences, so it propagates to the caller.
      prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
    }
    Editor editPrefs = prefs.edit();
    // Encrypts first and then passes the ciphertext through StringCipher.encode. The stored value
    // is that encoded form.
    String enc = cipher.encrypt(username);
    editPrefs.putString("USERNAME",StringCipher.encode(enc));
    editPrefs.commit();
  }
  public static String getUsername(){
    if(prefs==null){
      prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
    }
    // The stored string goes straight to decrypt, and a missing entry passes the empty-string
    // default. When decrypt returns null, the method yields an empty string.
    byte[] decrypt = cipher.decrypt(prefs.getString("USERNAME",""));
    String decryptedUsername="";
    if(decrypt!=null){
      // new String(byte[]) decodes with the platform default charset.
      decryptedUsername = new String(cipher.decrypt(prefs.getString("USERNAME","")));
    }
    // Leading and trailing whitespace is trimmed, so a username saved as " bob " comes back as
    // "bob".
    return decryptedUsername.trim();  
  }
  public static void setPassword(String password){
    if(prefs==null){
      prefs = MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
    }
    Editor editPrefs = prefs.edit();
    String enc = cipher.encrypt(password);
    // Same encrypt-then-encode order as setUsername. The value is committed immediately.
    editPrefs.putString("PASSWORD",StringCipher.encode(enc));
    editPrefs.commit();
  }
  public static String getPassword(){
    if(prefs==null){
      prefs=MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
    }
    byte[] decrypt = cipher.decrypt(prefs.getString("PASSWORD",""));
    String decryptedPassword="";
    if(decrypt!=null){
      decryptedPassword = new String(cipher.decrypt(prefs.getString("PASSWORD","")));
    }
    return decryptedPassword.trim();  
  }
  public static void setKey(String key){
    if(prefs==null){
      prefs=MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
    }
    // Same encrypt-then-encode order as the other credential setters, done here before the editor
    // is opened.
    String encrypt = StringCipher.encode(cipher.encrypt(key));
    Editor editPrefs=prefs.edit();
    editPrefs.putString("KEY", encrypt);   
    editPrefs.commit();
  }
  public static String getKey(){
    if(prefs==null){
      prefs=MobileCenterApplication.appContext.getSharedPreferences("IVPreferences", Context.MODE_PRIVATE);
    }
    // Same decrypt path as getUsername. A null result from decrypt gives an empty string, and a
    // non-null result is trimmed.
    byte[] decrypt = cipher.decrypt(prefs.getString("KEY",""));
    String decryptedKey="";
    if(decrypt!=null){
      decryptedKey = new String(cipher.decrypt(prefs.getString("KEY","")));
    }
    return decryptedKey.trim();  
  }
}
