// Stand-in for the searchable spinner's pick listener (obfuscated name c.a.a.a_2): a(item, position in the full list).
package c.a.a;

public interface a_2 {

    void a(String item, int position);
}
