package j.a.a.a.o1.hotspot;

/**
 * Details of a hotzone from get-hotzone-info, filled by the listeners of HotzoneInfoCallable
 * while the response is parsed.
 */
public class HotzoneInfo {
    public String broughtToYouMessage;
    /** The catalog query of the publications this hotzone offers. */
    public String query;
}
