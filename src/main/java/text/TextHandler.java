/*
 * Adapts text elements to ElementHandler's add and add-or-update paths, with draw turning each
 * TextElement into a Carto Text carrying its string, colour and font size.
 */
package text;

import com.carto.datasources.LocalVectorDataSource;
import com.carto.vectorelements.Text;
import com.carto.vectorelements.VectorElement;

import java.util.List;

import element.TextElement;
import map.ElementHandler;

public class TextHandler extends ElementHandler<TextElement> {

    public TextHandler(LocalVectorDataSource dataSource) {
        // No cluster builder is passed, and this class offers no clustered add.
        super(dataSource, null);
    }

    /**
     * A text whose id already stands is replaced.
     */
    public void addTexts(List<TextElement> texts) {
        add(texts, false);
    }

    public void addOrUpdateText(TextElement text) {
        addOrUpdate(text);
    }

    @Override
    protected VectorElement draw(TextElement text) {
        return new Text(toMapPos(text.getPosition()), text.getText(), text.getColor(), text.getFontSize());
    }
}
