package cz.muni.fi.android.ario.view.gui;

/**
 * Marker interface for objects passed as sender to
 * {@link ClickListener#OnClick(ClickSender)}.
 */
public interface ClickSender {

}
