/*
 * Adjusts each ready Article for text-to-speech. It fills an empty summary from a forced-language
 * resource string, and it can drop the article's audio sets when local TTS is unavailable. Both
 * settings are read once, in the constructor.
 */
package app.articles.parse;

import android.content.Context;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.issue.layout.Article;

import java.util.Set;

public final class ArticleTtsPreparer implements app.articles.parse.ArticleListener {
   public boolean preserveAudioSets;
   public final Context context;
   public final String forcedLanguage;
   public final boolean ttsEnabled;

   public ArticleTtsPreparer(Context context) {
      this.context = context;
      String language = context.getResources().getString(R.string.force_tts_language);
      this.forcedLanguage = language;
      this.ttsEnabled = AppContainer.getInstance().getSessionManager().settingsOption.isLocalTTSAvailable;
   }

   @Override
   public void onArticleReady(Article article) {
      if (this.forcedLanguage.length() > 0) {
         CharSequence summary = article.summary;
         if (summary == null || summary.length() == 0) {
            // Summary and credit both receive the forced language. The step is skipped when the
            // resource string is empty.
            article.credit = article.summary = this.forcedLanguage;
         }
      }

      // Clearing needs preserveAudioSets to be set and local TTS to be unavailable; a null set is
      // left as is.
      if (this.preserveAudioSets && !this.ttsEnabled) {
         Set<String> audioSets = article.audioSets;
         if (audioSets != null) {
            audioSets.clear();
         }
      }
   }
}
