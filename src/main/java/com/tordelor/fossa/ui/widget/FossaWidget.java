/*
 * Contract for widgets that show, hide and build a content table.
 */
package com.tordelor.fossa.ui.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public interface FossaWidget
{
    void show();

    void hide();

    Table fillContent();
}
