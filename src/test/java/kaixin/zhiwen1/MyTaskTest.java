/*
 * Runs MyTask against a local URL under Robolectric and records each message it posts to a
 * main-looper handler as "what:obj". The run helper waits for the task to finish, then drains the
 * main looper before reading the list.
 */
package kaixin.zhiwen1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTaskTest {

	private ArrayList<String> got=new ArrayList<>();

	private String run(int port) throws Exception{
		new MyTask(new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg){
				got.add(msg.what+":"+msg.obj);
			}
		}).execute("http://127.0.0.1:"+port+"/").get();
		// Without idling, handler messages could still be queued when the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		return got.toString();
	}

	@Test
	public void postsFirstLine() throws Exception{
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1",0),0);
		server.createContext("/",e->{
			// Length 0 sends a chunked body of unspecified length.
			e.sendResponseHeaders(200,0);
			e.getResponseBody().write("first\nsecond\n".getBytes());
			e.close();
		});
		server.start();
		assertEquals("[0:first]",run(server.getAddress().getPort()));
		server.stop(0);
	}

	@Test
	public void unreachableSendsErrorThenEmpty() throws Exception{
		// Binding and then closing frees a port with nothing listening, so the connection is
		// refused.
		ServerSocket closed=new ServerSocket(0);
		closed.close();
		assertEquals("[-1:null, 0:]",run(closed.getLocalPort()));
	}
}
