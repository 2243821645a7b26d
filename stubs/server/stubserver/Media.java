// Part of the backend replacement (stubs/server), which stands in for the app's unreachable backend
// and for Sina/QQ. The media store: uploaded pictures and voice clips kept under unique names and served
// back by GET at the URLs handed out, plain one-colour placeholder pictures for image URLs that nothing
// uploaded (default avatars, Sina/QQ avatars, the app's share posters), and the update's APK.
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Media {
	private Media() {
	}

	static final class Blob {
		final String type;
		final byte[] data;

		Blob(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	/** Stored files by URL path. */
	private static final Map<String, Blob> files = new HashMap<>();
	private static final Map<String, byte[]> placeholders = new HashMap<>();
	private static int counter;

	/** Keeps an uploaded file and returns its URL: pictures on img.example, voice on app.example/media. */
	static String save(Req.Upload upload) {
		if (upload == null)
			return null;
		String type = typeOf(upload.data, upload.filename);
		String name = (++counter) + "_" + Store.token().substring(0, 8);
		String path;
		String url;
		if (type.startsWith("audio/")) {
			path = "/media/" + name + ".amr";
			url = "http://app.example" + path;
		} else {
			path = "/up/" + name + (type.equals("image/png") ? ".png" : ".jpg");
			url = "http://img.example" + path;
		}
		files.put(path, new Blob(type, upload.data));
		return url;
	}

	/** A picture URL that serves a placeholder. */
	static String placeholderUrl(String name) {
		return "http://img.example/pic/" + name + ".jpg";
	}

	/** The URL of a short silent AMR clip (used by the test helper's feeds). */
	static String silentAmrUrl() {
		String path = "/media/silent.amr";
		if (!files.containsKey(path)) {
			byte[] data = new byte[6 + 50];
			System.arraycopy("#!AMR\n".getBytes(), 0, data, 0, 6);
			for (int i = 6; i < data.length; i++)
				data[i] = 0x7C; // NO_DATA frames
			files.put(path, new Blob("audio/amr", data));
		}
		return "http://app.example" + path;
	}

	private static String typeOf(byte[] d, String filename) {
		if (d.length > 4 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G')
			return "image/png";
		if (d.length > 2 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8)
			return "image/jpeg";
		if (d.length > 5 && new String(d, 0, 5).equals("#!AMR"))
			return "audio/amr";
		String f = filename == null ? "" : filename.toLowerCase();
		if (f.endsWith(".amr"))
			return "audio/amr";
		if (f.endsWith(".png"))
			return "image/png";
		return "image/jpeg";
	}

	/** Answers a GET: a stored file, the APK, or a placeholder picture; null when none applies. */
	static Blob get(String host, String path) {
		Blob b = files.get(path);
		if (b != null)
			return b;
		if (path.equals("/download/latest.apk"))
			return new Blob("application/vnd.android.package-archive", apk());
		String p = path.toLowerCase();
		if (host.equals("img.example") || host.equals("share.example") || p.endsWith(".jpg")
				|| p.endsWith(".jpeg") || p.endsWith(".png"))
			return new Blob(p.endsWith(".png") ? "image/png" : "image/jpeg", placeholder(path, p.endsWith(".png") ? "png" : "jpg"));
		return null;
	}

	private static byte[] placeholder(String path, String format) {
		String key = format + (path.hashCode() & 7);
		byte[] cached = placeholders.get(key);
		if (cached != null)
			return cached;
		Color[] colours = { Color.GRAY, Color.ORANGE, Color.PINK, Color.CYAN, Color.LIGHT_GRAY,
				Color.GREEN, Color.YELLOW, Color.MAGENTA };
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		int rgb = colours[path.hashCode() & 7].getRGB();
		for (int y = 0; y < 120; y++)
			for (int x = 0; x < 120; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, format, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		placeholders.put(key, out.toByteArray());
		return out.toByteArray();
	}

	private static byte[] apk() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("Stand-in for the app update " + Seed.VERSION_NAME + " served by the backend replacement.\n").getBytes());
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
