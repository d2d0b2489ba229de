/*
 * Returns group 1 of the first case-insensitive match found anywhere in s, or null when nothing
 * matches.
 */
package app.oaid.storage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
    public static String findGroup(String s,String regex){
        /*
         * 查找指定 group
         */
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(s);
        if(m.find()){
            return m.group(1);
        }
        return null;
    }
}
