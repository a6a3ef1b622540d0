/*
 * Row-tap contract that PlaylistActivity implements to play or download an audio.
 */
package uz.codic.riks.listening;

import uz.codic.riks.model.ListeningAudio;

public interface ListeningCallback {
    void playAudio(int position);
    void onDownloadClick(ListeningAudio audio, int boundPosition);
}
