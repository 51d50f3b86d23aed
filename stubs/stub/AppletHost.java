package stub;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Stand-in for a browser's applet host (AppletStub and AppletContext), which these machines do not
 * run. GridPanel's URL and mail cells ask the applet context to show a document; here
 * showDocument prints the URL and target it was asked to show. Every other member does nothing or
 * returns null or an empty value.
 */
public class AppletHost implements AppletStub, AppletContext {

	public void showDocument(URL url) {
		System.out.println("showDocument " + url);
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " " + target);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return null;
	}

	public URL getCodeBase() {
		return null;
	}

	public String getParameter(String name) {
		return null;
	}

	public void appletResize(int width, int height) {
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return new Vector<Applet>().elements();
	}

	public void showStatus(String status) {
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return new Vector<String>().iterator();
	}
}
