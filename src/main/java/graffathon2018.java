import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import java.util.ArrayList;

import moonlander.library.Moonlander;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.core.PVector;

public class graffathon2018 extends PApplet {


  AudioPlayer player;
  Minim minim;
  Moonlander moonlander;
  PImage moon;

  public void settings() {

    fullScreen(P3D);
  }

  public void setup() {
    // Set up sync server specific stuff
    frameRate(60);
    moonlander = Moonlander.initWithSoundtrack(this, "data/Night_Prowler.mp3", 110, 1);
    moonlander.start("localhost", 1338, "syncdata.rocket");

    background(0);
    noStroke();

    moon = loadImage("data/moon.png");


    generateRoadMarks();
    initTrees();
    setupNoiseWave();
    setupStars();
    colorMode(RGB);
    noCursor();
  }


  public void draw() {
    moonlander.update();
    int currentScene = moonlander.getIntValue("scene");
    if (currentScene == 0) {
        drawNoiseWave();
    } else if (currentScene == 1) {
        drawHightway();
    } else if (currentScene == 2) {
        // Plasma needs HSB for hue. Scenes 3 and 4 need RGB for the star colour; scene 4
        // relies on the mode left by scene 3 or setup.
        colorMode(HSB);
        noStroke();
        drawPlasma();
    } else if (currentScene == 3) {
        colorMode(RGB);
        strokeWeight(3);
        drawStars();
    } else if (currentScene == 4) {
        strokeWeight(2);
        drawStars();
        moveText(2);
        showGreets();
    } else if (currentScene == 5){
        exit();
    }

   
  }
  /**
  * plasma
  */

   float plasmaColor = 0;
   float i=0;
   float plasma;
  
   public void drawPlasma(){
        background(0);
       
    float tiem = (float) moonlander.getValue("tiem");

    // A 100 x 100 grid stepped 19.2 x 10.8 spans 1920 x 1080; 20 x 20 rects overlap so no gaps
    // show.
    for (int x=0; x<100; x++) {
      for (int y=0; y<100; y++) {
        
        plasma = sin(i + sin(x/10.5f + i ) - sin(x/11.5f + i) 
        + cos((x-y)/8.5f + i ) - sin(y/11.5f + i*2));
        // Maps the sine's -1..1 onto the 0..255 hue range of colorMode(HSB).
        plasmaColor = map(sin(plasma - tiem/TWO_PI), -1, 1, 0, 255);

        fill(plasmaColor,255,255);
        rect(x*19.2f,y*10.8f,20,20);
        
        
        

      }
      // Inside the outer loop, so i grows 100 times per frame, 0.015 in total.
      i+=0.00015f;
    }
    
    
      }
      
  /**
  * highway
  */


  float MARKINGS_DISTANCE = 600; // Distance between roadmarkings
  float TREES_DISTANCE = 800; // Distance between trees
  float TREE_SIZE = 35; // Initial tree size
  float NOISEBARS_DISTANCE = -7000; // Distance of noise-lines from camera
  /**
   * Evaluated once when the sketch object is constructed, before settings() sizes the screen, so
   * it does not follow the later fullScreen height.
   */
  float VERT_VANISHING_POINT = (height/2)-10; // vertical vanishing point


  // Roadmarkings
  float roadMarkX = 0;
  float roadMarkY = (height/2)+30;
  float roadMarkZ1 = 100;
  float roadMarkZ2 = roadMarkZ1 + 30;
  ArrayList<Roadmark> marks = new ArrayList<Roadmark>();

  // Trees (two lines of trees on side of road)
  ArrayList<Puu> treesLeft = new ArrayList<Puu>();
  ArrayList<Puu> treesRight = new ArrayList<Puu>();

  float beat;
  int w;


  public void drawHightway() {
    
    noCursor();
    translate(width/2, height/2, 0);
    moonlander.update();
    
    background(0);
    rectMode(CENTER);
    

    float musicNoise = (float) moonlander.getValue("noiseFactor");
    beat = (float) moonlander.getValue("speed");
    beatTrees();
    

    // Noise bars are drawn at 5x; scale(0.2f) after them undoes it for the road and trees.
    scale(5, 5);
    noiseLines(musicNoise);
    scale(0.2f, 0.2f);


    moveRoadmarks(40.5f);
    moveTrees(27.5f);
    checkRoadmarksAndTrees();

    drawRoad();
    drawTrees();
    drawRoadmarks();
    drawHorizon();
    drawMoon();
    
  }




  public void noiseLines(float musicNoise) {
    float noiseScale=.02f;
    noFill();
    strokeWeight(1);

    int c = 0xFF42C6FF; // Neon blue

    // Scopes 2d looking noise to 3d
    for (int x=-width; x < width; x+=10) {
      // noise() returns 0..1, so bars rise at most 200 units above the vanishing line before
      // scaling.
      float noiseVal = noise((musicNoise+x)*noiseScale, musicNoise*noiseScale); // Move X constantly for effect
      

      // Make background noise look more appealing
      // By adding scaler to noise
      // Smaller scaler closer to center
      stroke(c);

      // Bar height grows away from the center: |x| < 10 uses 50, < 100 uses 100, < 140 uses 150,
      // and 200 beyond.
      if ((x > -140 && x < 140)) {
        if ((x > -100 && x < 100)) {
          if ((x > -10 && x < 10)) {
            line(x, VERT_VANISHING_POINT, NOISEBARS_DISTANCE, x, VERT_VANISHING_POINT-noiseVal*50, NOISEBARS_DISTANCE);
          } else {
            line(x, VERT_VANISHING_POINT, NOISEBARS_DISTANCE, x, VERT_VANISHING_POINT-noiseVal*100, NOISEBARS_DISTANCE);
          }
        } else {
          line(x, VERT_VANISHING_POINT, NOISEBARS_DISTANCE, x, VERT_VANISHING_POINT-noiseVal*150, NOISEBARS_DISTANCE);
        }
      } else {
        line(x, VERT_VANISHING_POINT, NOISEBARS_DISTANCE, x, VERT_VANISHING_POINT-noiseVal*200, NOISEBARS_DISTANCE);
      }
    }
  }

  public void beatTrees() {
    // Indexes treesRight by treesLeft's size; both lists start at 8 and every removal is paired
    // with an add, so they stay the same length.
    for (int i = 0; i < treesLeft.size(); i++) {
      treesLeft.get(i).setMod(beat);
      treesRight.get(i).setMod(beat);
    }
  }





  /**
   *  Initialize objects
  */

  /**
   * Generate Roadmarks to array ordered by
   * incrementing Z value with static value MARKINGS_DISTANCE
   */ 
  public void generateRoadMarks() {
    float initialZ = 0;
    // The compound += narrows the float spacing into the int counter, giving 15 marks at z = 0,
    // -600, … -8400, nearest first.
    for (int i = 0; i < 9000; i+=MARKINGS_DISTANCE) {
      marks.add(new Roadmark(initialZ-i));
    }
  }

  /**
   * Generate Trees to both sides of the road (ArrayLists treesLeft and treesRight)
   * spaced by TREES_DISTANCE
   */ 
  public void initTrees() {
    float initialZ = 0;
    // LEFT SIDE
    for (int i = 0; i < 6000; i+=TREES_DISTANCE) {
      treesLeft.add(new Puu(-500, 250, initialZ-i, TREE_SIZE));
    }
    // RIGHT SIDE
    for (int i = 0; i < 6000; i+=TREES_DISTANCE) {
      treesRight.add(new Puu(500, 250, initialZ-i, TREE_SIZE));
    }
  }








  /**
   *  Draw object in ArrayLists to screen
   */ 

  /**
   * Draw trees by looping trough ArrayLists and calling trees draw methods
   */
  public void drawTrees() {
    for (Puu tree : treesLeft) {
      tree.draw();
    }
    for (Puu tree : treesRight) {
      tree.draw();
    }
  }











  /**
   * Move Trees/Roadmarks
   */ 

  public void moveRoadmarks(float step) {
    for (Roadmark mark : marks) {
      mark.moveCloser(step);
    }
  }

  public void moveTrees(float step) {
    for (Puu tree : treesLeft) {
      tree.moveCloser(step);
    }
    for (Puu tree : treesRight) {
      tree.moveCloser(step);
    }
  }

  public void drawRoadmarks() {
    for (Roadmark mark : marks) {
      mark.drawMarking();
    }
  }

  public void checkRoadmarksAndTrees() {
    // If the first line has passed the camera (z >= 200),
    // remove it and add a new one behind the last line
    // Just first index so NB! take count of amount visible on screen when considering distances between roadmarks
    if (marks.get(0).isOutsideView(200)) {
      marks.remove(0);
      // Reads the last element after the removal, so the new mark goes one spacing behind the
      // farthest remaining one.
      marks.add(new Roadmark(marks.get(marks.size()-1).z1 - MARKINGS_DISTANCE));
    }

    // Same as above for trees.
    if (treesLeft.get(0).isOutsideView(500)) {
      treesLeft.remove(0);
      treesLeft.add(new Puu(-500, 250, treesLeft.get(treesLeft.size()-1).z - TREES_DISTANCE, TREE_SIZE));
    }
    if (treesRight.get(0).isOutsideView(500)) {
      treesRight.remove(0);
      treesRight.add(new Puu(500, 250, treesRight.get(treesRight.size()-1).z - TREES_DISTANCE, TREE_SIZE));
    }
  }

  /**
   * Road edges from the bottom corners towards the vanishing point
   */
  public void drawRoad() {
    noFill();
    stroke(0xFF42C6FF);
    strokeWeight(4);
    line(-(width-10), height,   -70, -2, VERT_VANISHING_POINT-15, 100);
    line((width-10), height,    -70, 2, VERT_VANISHING_POINT-15, 100);
  }



  public void drawMoon() {
    imageMode(CENTER);
    image(moon, 0, VERT_VANISHING_POINT-height/3.5f);
  }



  /**
   * Horizon line, drawn at 5x scale
   */
  public void drawHorizon(){
      noFill();
      stroke(0xFF42C6FF);
      scale(5, 5);
      line(-width/2*3, VERT_VANISHING_POINT, -6001, width, VERT_VANISHING_POINT, -6001);
      scale(0.2f, 0.2f);
  }
   







    /**
    * noisewave and metag font
    */
   

   int spacing = 1; // How many pixels to skip in between each datapoint
   float[] values;
   float yoff = 0.0f;
   float amplitude;

   public void setupNoiseWave(){
        // Runs after frameRate(60) in setup(), so the sketch ends up at 30 fps.
        frameRate(30);
        smooth();
        w = width+16;
        // One sample per pixel plus a 16-pixel margin past the right edge.
        values = new float[w/spacing];
   }

   public void drawNoiseWave(){
     background(0);
     
     createWave(300);
     createWave(150);
     createWave(50);
     
   }
   
   public void createWave(float amplitude){
        // Increment y dimension for noise
        float dx = 0.02f;
        float dy = 0.07f;
        // yoff is shared, so the three waves each frame sample successive rows of noise.
        yoff += dy;
        float xoff = yoff;
        for (int i = 0; i < values.length; i++) {
          // noise() is 0..1, so each value lies in -amplitude..0 and the wave rises upward from
          // its baseline.
          values[i] = amplitude * (noise(xoff, yoff) - 1);
          xoff+=dx; // Increment x dimension for noise
        }
        
        // Draw the wave
        for(int x = 0; x < values.length; x++){
            noStroke();
            fill(0xFF42C6FF);
            ellipseMode(CENTER);
            ellipse(x*spacing, width/2+values[x], 2, 2);          
        }
        
        PFont font = createFont("../data/METAG.TTF", 28);
        fill(0xFFFF0081);
        textFont(font);
        text("s t a r l i g h t _ C R E W   p r o u d l y   p r e s e n t s", width/30, height/7.2f);
        text("f i r s t   t i e m", width/2.4f, height/2.8f);
   }







  /**
  * Roadmark object
  */

  // Roadmark class
  class Roadmark {

    float x, y;
    float z1, z2;

    Roadmark(float z1) {
      x  = 0;
      y = height/2;
      this.z1 = z1;
      this.z2 = z1-70;
      
    }
    
    public void drawMarking() {
      noFill();
      stroke(0xFF42C6FF);
      strokeWeight(2);
      // Overrides the z2 set by the constructor and moveCloser(); the drawn segment is always 130
      // long.
      z2 = z1 - 130;
      line(x, y, z1, x, y, z2);
    }
    

    public void moveCloser(float step) {
      z1+=step;
      z2 = z1-30;
    }
    

    public boolean isOutsideView(float limit) {
      if (z1 < limit) {
        return false;
      } else {
        return true;
      }
    }
    
  }
















 /**
 * particle starfield
 */

 class Star {
  float x, y, z, pz;

  Star() {
    x = random(-width, width);
    y = random(-height, height);
    z = random(width);
    // pz keeps the depth at spawn, so show() draws a streak from the spawn projection to the
    // current one.
    pz = z;
  }

  public void update() {
    z = z - 10;
    // Respawning resets pz too, so a recycled star starts without a streak.
    if (z < 1) {
      z = width;
      x = random(-width, width);
      y = random(-height, height);
      pz = z;
    }
  }

  public void show() {
    fill(66, 198, 255);
    noStroke();

    // Perspective divide: x = 100, z = 500 on a 1920-wide screen gives sx = 384.
    float sx = map(x / z, 0, 1, 0, width);
    float sy = map(y / z, 0, 1, 0, height);

    // Radius is 0 at the far plane (z = width) and 5 at the camera.
    float r = map(z, 0, width, 5, 0);
    ellipse(sx, sy, r, r);

    float px = map(x / pz, 0, 1, 0, width);
    float py = map(y / pz, 0, 1, 0, height);

    stroke(66, 198, 255);
    line(px, py, sx, sy);
  }
}

 Star[] stars = new Star[1000];
 float z = -1000;
 
public void setupStars(){
   for (int i = 0; i < stars.length; i++) {
      stars[i] = new Star();
  }
}
 
public void drawStars(){
  
  background(0);
  translate(width/2, height/2);
  for (int i = 0; i < stars.length; i++) {
    stars[i].update();
    stars[i].show();
  }
  
}
 
 
  /**
  * greets
  */  



  public void showGreets(){
      PFont font = createFont("../data/METAG.TTF", 48);
      textFont(font);
      fill(244, 34, 90);
      text("G r e e t i n g s", width/200, -70, z);
      textAlign(CENTER, TOP);
      text("G r a f f a t h o n  2 O 1 B", width/200, -50, z);
      textAlign(CENTER, CENTER);
      text("s t a r l i g h t _ C R E W", width/200, height/15, z);
      textAlign(CENTER, BOTTOM);

  }
  
  public void moveText(float step) {
    z+=step;
  }






  // Palm tree
  class Puu {
    // Number of vertices in the palm crown
    float points = 52;
    // x, y, z and size define the tree's position and base size
    float x, y, z, size;
    // Noise offset, advanced every frame
    float change = 0;
    float changeD = 0.01f;
    float palmMod; // Tree leaves are modifyed by audio data mod
    float palmAddition; // "bulge" addition to the crown radius
    float varsiSize; // trunk height
    Puu(float x, float y, float z, float size) {
      this.x  = x;
      this.y = y;
      this.z = z;
      this.size = size;
      // Trunk height is six times the size: 35 gives 210.
      this.varsiSize = size*6;
    }

    
    // Modify palm size by data
    public void setMod(float mod) {
      palmMod = mod;
    }

    public void setPos(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
    }


    // draw tree
    public void draw() {
      noStroke();
      fill(0xFFFF0081);
      strokeWeight(2);

      change += changeD;
      if (change > 10) {
        change = 0;
      }


      // The crown is a half circle of points on top of the trunk.
      // Angle step between two points of the half circle.
      float section = PI / points;

      beginShape();

      for (int i=0; i < points; i++) {

        PVector v = PVector.fromAngle(-section*i);

        // Close the half circle exactly at PI
        if (i == points-1) {
          // section*51 falls short of PI, so the last point is forced to PI.
          v = PVector.fromAngle(PI);
        }

        // Cubic bulge, largest at both ends of the half circle
        float m;
        // m falls from 1 to 0.5 over the first quarter and rises from 0.5 toward 1 after; with
        // size 35 the bulge is 105 at the ends and about 13 in the middle.
        if (section*i < HALF_PI) {
          m = (PI-(section*i))/PI;
          palmAddition = m*m*m*size*3;
        } else {
          m = ((PI-(PI-(section*i)))/PI);
          palmAddition = m*m*m*size*3;
        } 
        // Every third point stays unaffected, the rest are moved by noise and audio
        if (i % 3 == 0) {
          v.setMag(size + palmAddition); //you'll appear unaffected
        } else {
          // i/2 is integer division, so neighbouring points share a noise input.
          v.setMag(((noise(i/2+(change))) * palmMod * 50 + size) + palmAddition); //you'll be influenced
        }
        vertex(x + v.x, y-varsiSize + v.y, z + v.z);
      }
      endShape();

      // Trunk
      beginShape();
      // Trunk offsets scale with varsiSize: 0.083 and 0.045 of 210 are about 17 and 9.
      vertex(x + (varsiSize * 0.083f), y +(varsiSize/2) -varsiSize, z);
      vertex(x + (varsiSize * 0.083f), y + varsiSize -varsiSize, z); 
      vertex(x - (varsiSize * 0.045f), y + varsiSize -varsiSize, z);
      vertex(x, y +(varsiSize/2) -varsiSize, z);

      vertex(x, y-varsiSize, z);
      endShape();
    }

    public void moveCloser(float step) {
      z+=step;
    }

    public boolean isOutsideView(float limit) {
      if (z < limit) {
        return false;
      } else {
        return true;
      }
    }
  }

  
 public static void main(String[] passedArgs) {
    String[] appletArgs = new String[] { "--present", "--window-color=#666666", "--hide-stop", "graffathon2018" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } else {
      PApplet.main(appletArgs);
    }
  }



}
