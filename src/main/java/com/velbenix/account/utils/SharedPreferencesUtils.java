package com.velbenix.account.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 持久化缓存xml数据的工具工具类
 * 存、取操作的数据类型主要如下所示：
 * “Object（类对象和数组对象）”、String、int、long、float、boolean
 */
public class SharedPreferencesUtils {

    //Application上下文对象
    private static Context appContext;
    //SharedPreferences对象
    private static SharedPreferences preferences;
    //SharedPreferences编辑器对象
    private static SharedPreferences.Editor editor;

    /**
     * 构造此类的过程中，初始化SharedPreferences所有数据
     * @param context：应用程序上下文
     * @param xmlName：xml文件名，若=null，则默认为"AppDefalutSharedPreferences"
     */
    @SuppressLint("CommitPrefEdits")
    private SharedPreferencesUtils(Context context, String xmlName){
        // All three fields are static, so every getInstance call rebinds the state of every
        // existing instance, and the last xmlName used wins for all of them.
        appContext = context;
        // With a null context, preferences and editor keep whatever an earlier call bound, or stay
        // null if nothing was bound yet.
        if(appContext!=null){
            preferences = appContext.getSharedPreferences(xmlName==null?"AppDefalutSharedPreferences":xmlName, Context.MODE_PRIVATE);
            if(null!=preferences){
                // One shared editor serves every write, and each put commits at once, so nothing
                // is batched across calls.
                editor = preferences.edit();
            }
        }
    }

    /**
     * 获取SharedPreferencesUtils对象
     * @param context：应用程序上下文
     * @param xmlName：xml文件名，若=null，则默认为"AppDefalutSharedPreferences"
     * @return ：SharedPreferencesUtils对象
     */
    public static SharedPreferencesUtils getInstance(Context context, String xmlName){
        // Each call returns a new wrapper, but all wrappers share the static fields set here.
        return new SharedPreferencesUtils(context, xmlName);
    }

    /**
     * 清除当前类中所有缓存的上下文、SharedPreferences及编辑器对象
     * @desc 使用示例如下：SharedPreferencesUtils.cleanData();
     */
    public static void cleanData(){
        // After this, puts return false and gets return null, zero or the given default until
        // getInstance is called again.
        appContext = null;
        preferences = null;
        editor = null;
    }

    /**
     * 清除当前SharedPreferences缓存中的所有数据
     * @desc 使用格式如下：SharedPreferencesUtils.getInstance(getApplication(), xmlName).clearCache();
     * @return true：清缓存成功；false：清缓存失败
     */
    public boolean clearCache(){
        if(null!=editor){
            // Drops every key in this file; true only means an editor was bound, not that the
            // commit succeeded.
            editor.clear();
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * 根据key清除当前SharedPreferences缓存中的数据
     * @desc 使用格式如下：SharedPreferencesUtils.getInstance(getApplication(), xmlName).clearCache("key"); // 移除某个key
     * @param key 单个key的字符串
     * @return true：清缓存成功；false：清缓存失败
     */
    public boolean clearCache(String key){
        if(null!=editor){
            // Removing a key that is not present still commits and returns true.
            editor.remove(key);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * 保存任一对象到SharedPreferences缓存中
     * @desc 使用格式如下：
     * //存
     * List<String> list3 = new ArrayList<String>();//构造对象或数组（list）
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putObject("key", list3);
     * //取
     * List<String> list2 = (ArrayList<String>) SharedPreferencesUtils.getInstance(getApplication(), xmlName).getObject("key");
     * @param key ：
     * @param obj : 对象
     *            【同理可测试获取数组对象（此处省略）】
     * @return true：存入成功；false：存入失败
     */
    public boolean putObject(String key, Object obj) {
        if(null!=editor){
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The object graph must be Serializable; otherwise writeObject throws
                // NotSerializableException, an IOException, and false is returned.
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
                // The serialized bytes are encoded with Base64ForMier so they fit in a string
                // preference; getObject decodes them with the same flag 0.
                String value = new String(android.util.Base64.encodeToString(baos.toByteArray(), 0));
                editor.putString(key, value);
                editor.commit();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 保存String到SharedPreferences缓存中
     * @desc 使用格式如下：
     * //存：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putString("key", "value");
     *
     * //取：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).getString("key") ;
     * @param key ：
     * @param value :
     * @return true：存入成功；false：存入失败
     */
    public boolean putString(String key, String value) {
        if(null!=editor){
            // A null value removes the key.
            editor.putString(key, value);
            editor.commit();
            // Returns true whenever an editor is bound; the commit result is not checked here,
            // unlike in putBoolean.
            return true;
        }
        return false;
    }

    /**
     * 保存int到SharedPreferences缓存中
     * @desc 使用格式如下：
     * //存：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putInt("key", 0);
     *
     * //取：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).getInt("key") ;
     * @param key ：
     * @param value :
     * @return true：存入成功；false：存入失败
     */
    public boolean putInt(String key, int value){
        if(null!=editor){
            editor.putInt(key, value);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * 保存long到SharedPreferences缓存中
     * @desc 使用格式如下：
     * //存：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putLong("key", 0L);
     *
     * //取：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).getLong("key") ;
     * @param key：
     * @param value :
     * @return ：true：存入成功；false：存入失败
     */
    public boolean putLong(String key, long value){
        if(null!=editor){
            editor.putLong(key, value);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * 保存float到SharedPreferences缓存中
     * @desc 使用格式如下：
     * //存：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putFloat("key", 0.0F);
     *
     * //取：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).getFloat("key") ;
     * @param key ：
     * @param value :
     * @return true：存入成功；false：存入失败
     */
    public boolean putFloat(String key, float value){
        if(null!=editor){
            editor.putFloat(key, value);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * 保存boolean到SharedPreferences缓存中
     * @desc 使用格式如下：
     * //存：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putBoolean("key", true);
     *
     * //取：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).getBoolean("key") ;
     * @param key ：
     * @param value :
     * @return true：存入成功；false：存入失败
     */
    public boolean putBoolean(String key, boolean value){
        if(null!=editor){
            editor.putBoolean(key, value);
            // Only this setter returns the actual commit result.
            return editor.commit();
        }
        return false;
    }

    /**
     * 从SharedPreferences缓存中取出一个对象或数组对象
     * @desc 使用格式如下：
     * //存
     * List<String> list3 = new ArrayList<String>();//构造对象或数组（list）
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putObject("key", list3);
     * //取
     * List<String> list2 = (ArrayList<String>) SharedPreferencesUtils.getInstance(getApplication(), xmlName).getObject("key");
     *
     * @param key：
     * @return ：如果key存在，返回对应的Object对象；如key不存在，返回null
     */
    public Object getObject(String key) {
        if(null!=preferences){
            try {
                // A missing key yields null and skips decoding entirely.
                String value = preferences.getString(key, null);
                if(value!=null){
                    // Any decode or deserialization failure is logged and reported as null, the
                    // same as a missing key.
                    byte[] buff = android.util.Base64.decode(value.getBytes(), 0);
                    ByteArrayInputStream bais = new ByteArrayInputStream(buff);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    // The caller must cast to the saved type; if that class is gone or no longer
                    // serial-compatible, the exception is caught and null is returned.
                    return ois.readObject();
                }
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 从SharedPreferences缓存中取出上次保存的String
     * @desc 使用格式如下：
     * //存：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putString("key", "value");
     *
     * //取：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).getString("key") ;
     * @param key：
     * @return ：如果key存在，返回key对应的String字符串；如果key不存在，返回null
     */
    public String getString(String key){
        if(null!=preferences){
            return preferences.getString(key, null);
        }

        return null;
    }

    /**
     * 从SharedPreferences缓存中取出上次保存的int
     * @desc 使用格式如下：
     * //存：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putInt("key", 0);
     *
     * //取：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).getInt("key") ;
     *
     * @param key：
     * @return ：如果key存在，返回key对应的int数值；如果key不存在，默认为0
     */
    public int getInt(String key){
        if(null!=preferences){
            // A stored 0 and a missing key both return 0. The long and float getters behave the
            // same way.
            return preferences.getInt(key, 0);
        }
        return 0;
    }

    /**
     * 从SharedPreferences缓存中取出上次保存的long
     * @desc 使用格式如下：
     * //存：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putLong("key", 0L);
     *
     * //取：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).getLong("key") ;
     *
     * @param key：
     * @return ：如果key存在，返回key对应的long数值；如果key不存在，默认为0L
     */
    public long getLong(String key){
        if(null!=preferences){
            return preferences.getLong(key, 0L);
        }

        return 0L;
    }

    /**
     * 从SharedPreferences缓存中取出上次保存的float
     * @desc 使用格式如下：
     * //存：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putFloat("key", 0.0F);
     *
     * //取：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).getFloat("key") ;
     *
     * @param key：
     * @return ：如果key存在，返回key对应的float数值；如果key不存在，默认为0.0F
     */
    public float getFloat(String key){
        if(null!=preferences){
            return preferences.getFloat(key, 0.0F);
        }

        return 0.0F;
    }

    /**
     * 从SharedPreferences缓存中取出上次保存的boolean
     * @desc 使用格式如下：
     * //存：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putBoolean("key", true);
     *
     * //取：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).getBoolean("key") ;
     *
     * @param key ：
     * @return ：如果key存在，返回key对应的boolean；如果key不存在，默认为false
     */
    public boolean getBoolean(String key){
        if(null!=preferences){
            // A stored false and a missing key both return false; use the two-argument form to
            // tell them apart.
            return preferences.getBoolean(key, false);
        }

        return false;
    }

    /**
     * 从SharedPreferences缓存中取出上次保存的boolean
     * @desc 使用格式如下：
     * //存：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).putBoolean("key", true);
     *
     * //取：
     * SharedPreferencesUtils.getInstance(getApplication(), xmlName).getBoolean("key", false) ;
     *
     * @param key：
     * @param defValue ：
     * @return ：如果key存在，返回key对应的boolean；如果key不存在，默认为defValue的值
     */
    public boolean getBoolean(String key, boolean defValue){
        if(null!=preferences){
            return preferences.getBoolean(key, defValue);
        }

        // With no bound file, defValue is returned unchanged.
        return defValue;
    }

    /**
     * @describe 获取当前SharedPreferences对象
     * @desc 使用示例如下：SharedPreferences sharedPreferences= SharedPreferencesUtils.getInstance(getApplication(), xmlName).getSharedPreferences();
     * @return 当前SharedPreferences对象，未初始化或已清除时为null
     */
    public SharedPreferences getSharedPreferences(){
        // This may be null, and may point to a different file than the one this instance was
        // created with, because the field is static.
        return preferences;
    }

}
