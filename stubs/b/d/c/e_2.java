// Stand-in for Gson's GsonBuilder (obfuscated name b.d.c.e_2): a() creates the Gson, whose a(json, type) is fromJson.
package b.d.c;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class e_2 {

    public final GsonBuilder builder = new GsonBuilder();

    public Created a() {
        return new Created(builder.create());
    }

    public static class Created {

        public final Gson gson;

        public Created(Gson gson) {
            this.gson = gson;
        }

        public Object a(String json, Type type) {
            return gson.fromJson(json, type);
        }
    }
}
