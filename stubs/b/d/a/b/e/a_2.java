// Stand-in for Play services' ConnectionResult (obfuscated name b.d.a.b.e.a_2): handed to a failed
// connection's listener; connecting to these stand-ins does not fail.
package b.d.a.b.e;

public class a_2 {
}
