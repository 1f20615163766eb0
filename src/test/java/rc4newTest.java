import static org.junit.Assert.*;
import java.util.Arrays;
import org.junit.*;
import org.junit.rules.Timeout;
import processing.core.PApplet;
import processing.event.MouseEvent;

public class rc4newTest {

	@Rule public Timeout timeout=Timeout.seconds(30);

	rc4new sketch=new rc4new();

	// Starts the sketch as main does and waits for the given number of key schedules.
	void run(int total) throws Exception {
		PApplet.runSketch(new String[] { "rc4new" }, sketch);
		while(sketch.total<total) Thread.sleep(50);
	}

	// Stops looping and waits for the frame being drawn to end.
	void halt() throws Exception {
		sketch.noLoop();
		int f;
		do { f=sketch.frameCount; Thread.sleep(300); } while(f!=sketch.frameCount);
	}

	void press(int y) throws Exception {
		sketch.postEvent(new MouseEvent(null,0,MouseEvent.PRESS,0,300,y,PApplet.LEFT,1));
		while(sketch.yloc!=y) Thread.sleep(50);
		int f=sketch.frameCount+2;
		while(sketch.frameCount<f) Thread.sleep(50);
		halt();
	}

	// True where a pixel in the area has every channel at 240 or more; no ramp colour does.
	boolean white(int x0,int x1,int y0,int y1){
		for(int x=x0;x<x1;x++) for(int y=y0;y<y1;y++) if((sketch.get(x,y)&0xF0F0F0)==0xF0F0F0) return true;
		return false;
	}

	@After
	public void dispose(){
		sketch.noLoop();
		sketch.frame.dispose();
	}

	@Test
	public void heatmap() throws Exception {
		run(30000);
		halt();
		int t=sketch.total;
		assertEquals(0,t%10000);
		for(int i=0;i<256;i++){
			int row=0,col=0;
			for(int j=0;j<256;j++){ row+=sketch.counts[i][j]; col+=sketch.counts[j][i]; }
			assertEquals(t,row);
			assertEquals(t,col);
		}
		int[] ramp=sketch.ramp;
		int cell=sketch.get(300,300);
		assertTrue(Arrays.stream(ramp).anyMatch(c->c==cell));
		assertEquals(ramp[0],sketch.get(1,605));
		assertEquals(ramp[255],sketch.get(766,605));
		assertTrue(white(100,200,555,572));
	}

	@Test
	public void rowProfile() throws Exception {
		run(1);
		press(100);
		assertTrue(white(0,512,100,101));
		assertTrue(white(600,857,0,620));
		sketch.loop();
		press(560);
		assertFalse(white(0,512,100,101));
		assertFalse(white(600,857,0,620));
	}

	// random(255) never gives key byte 255, which leaves cell (0, 255) at about 60% of its neighbours.
	@Test
	public void keysUseEveryByte() throws Exception {
		run(500000);
		halt();
		int[] row=sketch.counts[0];
		assertTrue(row[255]>0.8*(row[250]+row[251]+row[252]+row[253]+row[254])/5);
	}
}
