/*
 * Rebuilds the on-screen list of saved scenes inside `saves` from the saved-scenes XML document.
 * It adds one inflated row per scene, or a single "NO SAVE FILES" label when the document reports
 * no scenes. Each row's main button either overwrites that save with the current scene (when
 * `toSave` is true) or loads it, and its delete button removes it. All three actions go through a
 * confirming DialogOkOrCancel. After a confirmed action the method calls itself with the same
 * arguments, so the list is redrawn from a freshly loaded document that is also handed to `dcont`.
 */
package cz.muni.fi.android.ario.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.fragment.dialog.DialogOkOrCancel;
import cz.muni.fi.android.ario.log.DebugLog;
import cz.muni.fi.android.ario.utils.TimeUtils;
import cz.muni.fi.android.ario.view.gui.DialogClosingListener;
import cz.muni.fi.android.ario.xml.SceneInfo;
import cz.muni.fi.android.ario.xml.SceneXMLProcessor;
import cz.muni.fi.android.ario.xml.XMLUtils;

import java.util.List;

import org.w3c.dom.Document;

public class SaveLoadUtils {

    public static void reloadSaves(final LayoutInflater inflater, final ViewGroup container, final DocumentContainer dcont,
            final ViewGroup saves, final Context context, final boolean toSave, final FragmentManager fManager,
            final DialogClosingListener dcListener) {
        // Clearing first matters because each confirmed action calls reloadSaves again; without it
        // the old rows would stay and the new ones would be appended below them.
        saves.removeAllViews();
        final Document doc = SceneXMLProcessor.loadSavedScenesDocument(context);
        // Gives `dcont` the same document object that the row listeners below modify and save.
        dcont.setDocument(doc);
        final List<SceneInfo> scenesInfo = SceneXMLProcessor.readScenesInfo(doc);
        // The empty case is decided by the scene count read from the document, not by the size of
        // `scenesInfo`.
        if (SceneXMLProcessor.readSceneCountFromDocument(doc) == 0) {
            TextView noSaveFiles = new TextView(context);
            noSaveFiles.setBackgroundColor(Color.BLACK);
            noSaveFiles.setTextColor(Color.WHITE);
            noSaveFiles.setPadding(15, 15, 15, 15);
            noSaveFiles.setText("NO SAVE FILES");
            saves.addView(noSaveFiles);
        } else {
            for (final SceneInfo info : scenesInfo) {
                // With attachToRoot false the row gets layout params from `container` but is not
                // attached; it is added to `saves` further down.
                View v = inflater.inflate(R.layout.save_item, container, false);
                ((TextView) v.findViewById(R.id.scene_name)).setText(String.format("SCENE NAME: %s", info.getmName()));
                ((TextView) v.findViewById(R.id.scene_time)).setText(String.format("TIME: %s", info.getmTime()));
                ((TextView) v.findViewById(R.id.instance_count)).setText(String.format("NUMBER OF INSTANCES IN SCENE: %d",
                        info.getmInstanceCount()));
                View button = v.findViewById(R.id.scene_save);
                if (toSave) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A confirmation dialog opens only when checkDialogStatus returns
                            // true; otherwise the click does nothing.
                            if (dcListener.checkDialogStatus()) {
                                final DialogOkOrCancel dialog = new DialogOkOrCancel();
                                dialog.setUp("Rewrite existing scene save with current scene?", dcListener,
                                        new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // Overwriting keeps the save's id and name, stamps the
                                        // current time and takes the scene contents from the
                                        // global instance manager. This changes `doc` only in
                                        // memory until the next line writes it to storage.
                                        SceneXMLProcessor.saveRewrite(doc, info.getmId(), info.getmName(),
                                                TimeUtils.getCurrentTimeForSave(), ApplicationStatic.mInstanceManager);
                                        SceneXMLProcessor.saveSavedScenesDocument(context, doc);
                                        // Redraws the list so the row shows the new time and
                                        // instance count.
                                        reloadSaves(inflater, container, dcont, saves, context, toSave, fManager,
                                                dcListener);
                                        Toast.makeText(context, "SUCCESSFULLY SAVED - OVERWRITTEN", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                dialog.showIt(fManager);
                            }
                        }
                    });
                } else {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dcListener.checkDialogStatus()) {
                                final DialogOkOrCancel dialog = new DialogOkOrCancel();
                                dialog.setUp("Load scene save and throw away current scene?", dcListener,
                                        new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // Loading changes only the instance manager and leaves
                                        // `doc` as it was, so no save call follows.
                                        SceneXMLProcessor.load(doc, info.getmId(), ApplicationStatic.mInstanceManager);
                                        reloadSaves(inflater, container, dcont, saves, context, toSave, fManager, dcListener);
                                        Toast.makeText(context, "SUCCESSFULLY LOADED", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                dialog.showIt(fManager);
                            }
                        }
                    });
                }

                v.findViewById(R.id.delete_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dcListener.checkDialogStatus()) {
                            final DialogOkOrCancel dialog = new DialogOkOrCancel();
                            dialog.setUp("Delete scene save?", dcListener, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // The scene is removed from the in-memory document and then
                                    // persisted; the reload below drops its row.
                                    SceneXMLProcessor.deleteScene(doc, info.getmId());
                                    SceneXMLProcessor.saveSavedScenesDocument(context, doc);
                                    reloadSaves(inflater, container, dcont, saves, context, toSave, fManager, dcListener);
                                    Toast.makeText(context, "SUCCESSFULLY DELETED", Toast.LENGTH_SHORT).show();
                                }
                            });
                            dialog.showIt(fManager);
                        }
                    }
                });
                // The cast assumes inflation against `container` produced
                // LinearLayout.LayoutParams. The 5-pixel bottom margin spaces the rows.
                saves.addView(v);
                ((LinearLayout.LayoutParams) v.getLayoutParams()).setMargins(0, 0, 0, 5);
            }
        }
        // Logs the whole document as text on every rebuild, including the empty case.
        DebugLog.d(XMLUtils.docToString(doc));
    }
}
