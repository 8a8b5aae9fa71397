/*
 * Base class for tests that need the server: a fresh TemporaryFolder is the docroot, write places
 * files there before the app asks for them, and await polls while pumping the main looper.
 */
package jp.peldavio.ExchangeRate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stub.FxServer;

// テスト毎に stubs/ のサーバを一時フォルダで立てる
public abstract class ServerTest {
	@Rule public TemporaryFolder docroot = new TemporaryFolder();
	FxServer server;

	@Before public void startServer() throws Exception {
		server = new FxServer(docroot.getRoot());
	}

	@After public void stopServer() {
		server.stop();
	}

	void write(String path, String text) throws Exception {
		File file = new File(docroot.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	// 条件が満たされるか5秒経つまで、メインスレッドを回しながら待つ
	static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 100 rounds of 50 ms, about five seconds; on timeout it returns quietly and the
		// caller's assertions fail instead.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
