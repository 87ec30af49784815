// Stand-in for Gson's TypeToken (obfuscated name b.d.c.w.a_2): a subclass names T, and b_4 / getType() is the
// type argument read from the generic superclass.
package b.d.c.w;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {

    public final Type b_4;

    protected a_2() {
        b_4 = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return b_4;
    }
}
