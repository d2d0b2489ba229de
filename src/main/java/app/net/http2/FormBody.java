/*
 * Builds an application/x-www-form-urlencoded request body. A Builder collects name/value pairs in
 * two parallel lists. The constructor URL-encodes them once into a single name=value&name=value
 * string, keeps its bytes, and records a content type carrying the lowercased charset. writeTo
 * then writes those precomputed bytes, so the same body can be written more than once with
 * identical content.
 */
package app.net.http2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obrilor.toolkits.android.common.foundation.network.http.ContentType;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

public class FormBody extends RequestBody2 {
    public final byte[] content;
    public final ContentType contentType;

    public static class Builder {

        /**
         * Both lists stay index-aligned because add appends to both or to neither; encode checks
         * that their sizes match.
         */
        public List<String> names = new LinkedList<String>();
        public List<String> values = new LinkedList<String>();
        public String charset = "utf-8";

        /**
         * Empty or null names are dropped silently, and a null value becomes "", so pairs added
         * through the builder pass encode's per-entry checks.
         */
        public Builder add(String name, String value){
            if(TextUtils.isEmpty(name)){
                return this;
            }

            names.add(name);
            values.add(value != null ? value: "");

            return this;
        }

        /**
         * An empty or null charset keeps the current one, which starts as utf-8.
         */
        public Builder charset(String charset){
            if(!TextUtils.isEmpty(charset)){
                this.charset = charset;
            }

            return this;
        }

        /**
         * Throws IOException when no pair was added, because encode rejects an empty name list.
         */
        public FormBody build() throws IOException {

            return new FormBody(names, values, charset);
        }
    }


    @Override
    @Nullable
    public ContentType contentType() {
        return this.contentType;
    }

    public FormBody(List<String> names, List<String> values, @Nullable String charset) throws IOException {
        // Lowercasing keeps the header parameter uniform, so "UTF-8" yields "charset=utf-8".
        String chs = TextUtils.isEmpty(charset)?"utf-8":charset.toLowerCase();
        this.content = encode(names, values, chs).getBytes();
        this.contentType = ContentType.parse(String.format("application/x-www-form-urlencoded; charset=%s", chs));
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        stream.write(this.content);
    }

    public final String encode(List<String > names, List<String > values, String charset) throws IOException {
        if(names == null || names.isEmpty()){
            throw new IOException("invalid names");
        }

        if(values == null || values.size() != names.size()){
            throw new IOException("invalid values");
        }

        StringBuilder sb = new StringBuilder();
        // Example with utf-8: names [a, q] and values [1, "x y"] give "a=1&q=x+y", because
        // URLEncoder turns a space into '+'.
        for(int i=0;i<names.size();i++){
            String name = names.get(i);
            if(TextUtils.isEmpty(name)){
                throw new IOException(String.format("invalid name at %d", i));
            }

            String value = values.get(i);
            if(value == null){
                throw new IOException(String.format("invalid value at %d", i));
            }

            // Puts a separator before every entry except the first.
            if(sb.length() > 0){
                sb.append("&");
            }

            String entry = String.format("%s=%s",
                    URLEncoder.encode(name, charset),
                    URLEncoder.encode(value, charset));
            sb.append(entry);
        }

        return sb.toString();
    }
}
