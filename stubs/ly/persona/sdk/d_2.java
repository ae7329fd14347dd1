// Plain stand-in for the Persona.ly SDK (offer, named as the code calls it).
package ly.persona.sdk;

public class d_2 {
    public static d_2 lastShown;
    public final String offerHash;

    private d_2(String offerHash) {
        this.offerHash = offerHash;
    }

    public static d_2 a(String offerHash) {
        return new d_2(offerHash);
    }

    public void c() {
        lastShown = this;
    }
}
