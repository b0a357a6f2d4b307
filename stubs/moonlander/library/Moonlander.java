/*
 * Stand-in for the Moonlander sync library, which no package registry serves. It plays the
 * soundtrack with Minim and reads the sync tracks from a file in the GNU Rocket editor's XML save
 * format. It does not connect to a Rocket editor: start() ignores host and port, and the timeline
 * plays from the file alone.
 */
package moonlander.library;

import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import java.util.HashMap;

import processing.core.PApplet;
import processing.data.XML;

public class Moonlander {

  PApplet applet;
  AudioPlayer player;
  int bpm;
  int rowsPerBeat;
  double row;
  // Each track's keys, in row order
  HashMap<String, XML[]> tracks = new HashMap<String, XML[]>();

  public static Moonlander initWithSoundtrack(PApplet applet, String filename, int bpm, int rowsPerBeat) {
    Moonlander moonlander = new Moonlander();
    moonlander.applet = applet;
    moonlander.player = new Minim(applet).loadFile(filename);
    moonlander.bpm = bpm;
    moonlander.rowsPerBeat = rowsPerBeat;
    return moonlander;
  }

  public void start(String host, int port, String syncFile) {
    for (XML track : applet.loadXML(syncFile).getChildren("track")) {
      tracks.put(track.getString("name"), track.getChildren("key"));
    }
    player.play();
  }

  public void update() {
    row = player.position() / 1000.0 * bpm / 60 * rowsPerBeat;
  }

  public double getValue(String track) {
    XML[] keys = tracks.get(track);
    if (keys == null || keys.length == 0) {
      return 0;
    }
    // next is the first key after the current row
    int next = 0;
    while (next < keys.length && keys[next].getInt("row") <= row) {
      next++;
    }
    if (next == 0) {
      return keys[0].getDouble("value");
    }
    XML key = keys[next-1];
    if (next == keys.length) {
      return key.getDouble("value");
    }
    double t = (row - key.getInt("row")) / (keys[next].getInt("row") - key.getInt("row"));
    switch (key.getInt("interpolation")) {
      case 1: // linear
        break;
      case 2: // smooth
        t = t*t * (3 - 2*t);
        break;
      case 3: // ramp
        t = t*t;
        break;
      default: // step
        t = 0;
    }
    return key.getDouble("value") + (keys[next].getDouble("value") - key.getDouble("value")) * t;
  }

  public int getIntValue(String track) {
    return (int) getValue(track);
  }
}
