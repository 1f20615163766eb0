/*
 * Runs the RC4 key schedule ten thousand times per frame, each time with a fresh random 16-byte
 * key, and counts how often each byte value ends up at each position. The counts are drawn as a
 * heat map whose colors are scaled between the smallest and largest count. A mouse click picks a
 * row to mark and plot as a curve. Counts carry across frames, so the picture builds up as total
 * grows.
 */
import processing.core.PApplet;

public class rc4new extends PApplet {

	
	int[] state=new int[256];
	
	int[] key=new int[16];
	
	/**
	 * Indexed by position, then by the value found there; each trial adds one to 256 cells.
	 */
	int[][] counts=new int[256][256];
	
	int loopi;
	int loopj;
	int loopi1;
	int loopj1;
	int count;
	int count1;
	int total;
	
	boolean loopon;
	boolean firstcall;
	
	int xloc;
	int yloc;
	
	int[] ramp=new int[256];

	int spare=0;
	
	public void setup(){
		
	textFont(loadFont("CourierNew36.vlw"),12);
		
	size(900,620);
	background(0);
	
	noStroke();
	loopon=false;
	firstcall=true;

	frameRate(30);
	
	count=0;
	count1=0;
	total=0;
	
	xloc=0;
	yloc=256;
	
	// Four 64-step bands run blue, cyan, green, yellow, red; 4*63=252 keeps every channel below
	// 256.
	for(int i=0;i<64;i++){
		ramp[i]=color(0,4*i,255);
	}
	for(int i=0;i<64;i++){
		ramp[64+i]=color(0,255,255-4*i);
	}
	for(int i=0;i<64;i++){
		ramp[128+i]=color(4*i,255,0);
	}
	for(int i=0;i<64;i++){
		ramp[192+i]=color(255,255-4*i,0);
	}
	
	for(int i=0;i<26;i++){
		for(int j=0;j<256;j++){
			counts[i][j]=0;
		}
	}
	
	 	
	}
	
	public void draw(){
		
		// The first frame skips everything here and only clears the flag.
		if(firstcall==false){
		
		for(int k=0;k<10000;k++){
		total++;
		
		for(int i=0;i<256;i++){
			state[i]=i;
			
		}
		
		for(int i=0;i<16;i++){
			key[i]=(int) random(256);
		}
		
		loopi=0;
		loopj=0;
		int temp;
		
		count++;
		// RC4 key scheduling with a random 16-byte key
		for(int i=0;i<256;i++){
			loopj=(loopj+state[loopi]+key[loopi%16])%256;
			temp=state[loopi];
			state[loopi]=state[loopj];
			state[loopj]=temp;
			loopi++;
		
		}		
		
		for(int i=0;i<256;i++){
			counts[i][state[i]]++;
		}
		
		 	
	}
		
		background(0,0,0);
		
		for(int i=0;i<256;i++){
			fill(ramp[i]);
			rect(3*i,600,3,10);
		}
		
		float min=1000000000;
		float max=0;
		
		for(int i=0;i<256;i++){
			for(int j=0;j<256;j++){
				if(counts[i][j]>max){max=counts[i][j];}
				if(counts[i][j]<min){min=counts[i][j];}
				
			}
		}
		
		float range=max-min;
		
		for(int i=0;i<256;i++){
			for(int j=0;j<256;j++){
				// A count equal to min maps to index 0 and one equal to max maps to 255; min is a
				// float, so the division does not truncate.
				int index=(int)(255*((counts[i][j]-min)/range));
				fill(ramp[index]);
				rect(2*j,2*i,2,2);
			}
		}
		
		fill(255);
		text("total: "+str(total),100,570);
		
		if(yloc<512){
		stroke(255);
		line(0,yloc,512,yloc);
		// Cells are two pixels tall, so a click at y=100 selects row 50.
		int yindx=yloc/2;
		
		for(int i=1;i<256;i++){
			line(600+i,400-(int)(255*((counts[yindx][i-1]-min)/range)),601+i,400-(int)(255*((counts[yindx][i]-min)/range)));
		}
		
		noStroke();
		}
		}
		firstcall=false;
	}
	
	public void mousePressed(){
		xloc=mouseX;
		yloc=mouseY;
		redraw();
	}

	
	public static void main(String args[]) {
		PApplet.main(new String[] { "rc4new" });
	}
	
}
