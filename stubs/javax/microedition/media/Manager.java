/*
 * Stand-in for the phone's javax.microedition.media.Manager, for its AMR support: no registry
 * serves it, and MicroEmulator's own Manager answers null for audio/amr. It must stand ahead of
 * microemu-midp on the class path, where it replaces MicroEmulator's Manager. It answers as that
 * one does for the types it knows, with MicroEmulator's MIDI player for audio/midi and its sampled
 * player for the others, and gives audio/amr the sampled player too: that player decodes no AMR,
 * so it stays silent.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager
{
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
    {
        Player player;
        if (type.equals("audio/midi")) {
            MidiAudioPlayer midi = new MidiAudioPlayer();
            midi.open(stream, type);
            player = midi;
        } else if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")
                || type.equals("audio/amr")) {
            SampledAudioPlayer sampled = new SampledAudioPlayer();
            sampled.open(stream, type);
            player = sampled;
        } else {
            return null;
        }
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
