/*
 * Counts how many values a Compose PreviewParameterProvider supplies by walking its values
 * sequence once; getCount simply delegates to countValues.
 */
package preview;

import androidx.compose.ui.tooling.preview.PreviewParameterProvider;

import java.io.IOException;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class PreviewParameters {

      public static int countValues(PreviewParameterProvider provider) throws IOException {
         Sequence values = provider.getValues();
         return SequencesKt.count(values);
      }

      public static int getCount(PreviewParameterProvider provider) throws IOException {
         return countValues(provider);
      }
}
