/*
 * A two-list keyword picker. initData first asks the server for the letters. When they arrive it
 * picks the starting letter, marks it, scrolls to it and calls loadNames. Tapping a letter makes
 * it the chosen letter, redraws the marks and loads that letter's keywords; tapping a keyword
 * hands its name to the listener. The field letter is shared by the highlight, the tap handler and
 * the name callback. The name callback uses it to drop answers for a letter that is no longer
 * chosen. Every callback returns early once the fragment is no longer added. The progress view
 * stays on from the first request until a success or failure hides it.
 */
package app.assessment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.chaoshi.R;
import com.ralderio.chaoshi.entity.CodexAliasPinyinLettersData;
import com.ralderio.chaoshi.entity.MCodexDataByPinyinData;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import adapter.ViewHolder;
import app.net.request.CommandRequest;
import app.view.BaseCallback;
import model.HttpRequester;
import request.ResponseCallback;
import util.ToastUtil;

/**
 * The letter index of keywords: the initial letters the server knows on the right, the keywords of
 * the chosen letter on the left. It opens on the letter set with setLetter, or on the first letter;
 * picking a keyword hands it to the listener.
 */
public class KeywordSearchFragment extends BaseFragment {

    /**
     * Told the keyword the user picked.
     */
    public interface MedicineListListener {
        void onKeywordSearch(String name);
    }

    /**
     * Service path of the request for the list of initial letters.
     */
    private static final String LETTERS_API = "AndroidBuyerProductQueryService/GetCodexAliasPinyinLetters";
    /**
     * Service path of the request for the keywords of one letter, sent with a "Pinyin" parameter.
     */
    private static final String CODEX_API = "AndroidBuyerProductQueryService/GetMCodexDataByPinyin";

    /**
     * One requester serves both requests.
     */
    private final HttpRequester model = new HttpRequester();
    /**
     * The adapters wrap these lists directly, so they are changed in place and then notified.
     */
    private final List<String> letters = new ArrayList<String>();
    private final List<MCodexDataByPinyinData.MCodexList> names = new ArrayList<MCodexDataByPinyinData.MCodexList>();

    /**
     * The chosen letter. It stays null until setLetter is called or the letters arrive, and again
     * when the server lists none.
     */
    private String letter;
    /**
     * May be null; keyword taps then do nothing.
     */
    private MedicineListListener listener;

    private ListView letterListView;
    private ListView nameListView;
    private View emptyView;
    private View progressView;
    private BaseListAdapter<String> letterAdapter;
    private BaseListAdapter<MCodexDataByPinyinData.MCodexList> nameAdapter;

    /**
     * Read when the letters arrive: a letter the server does not list is replaced by the first
     * one.
     */
    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setMedicineListListener(MedicineListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreateView() {
        setContentLayout(R.layout.keyword_search);
    }

    @Override
    public void bindViews() {
        letterListView = rootView.findViewById(R.id.keyword_search_letters);
        nameListView = rootView.findViewById(R.id.keyword_search_names);
        emptyView = rootView.findViewById(R.id.keyword_search_empty);
        progressView = rootView.findViewById(R.id.keyword_search_progress);

        // Each row compares its letter with the field letter, so changing the field and notifying
        // redraws the mark.
        letterAdapter = new BaseListAdapter<String>(getActivity(), letters, R.layout.item_keyword_letter) {
            @Override
            public void convert(ViewHolder holder, String item, boolean isScrolling) {
                holder.setText(R.id.item_keyword_letter, item);
                // The chosen letter is marked in the shop colour.
                ((TextView) holder.getView(R.id.item_keyword_letter)).setTextColor(getResources()
                        .getColor(item.equals(letter) ? R.color.colorff690e : R.color.main_text_color));
            }
        };
        letterListView.setAdapter(letterAdapter);
        letterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is set before loadNames, so answers still pending for the old letter
                // fail the check in the name callback.
                letter = letters.get(position);
                letterAdapter.notifyDataSetChanged();
                loadNames(letter);
            }
        });

        nameAdapter = new BaseListAdapter<MCodexDataByPinyinData.MCodexList>(getActivity(), names, R.layout.item_keyword_name) {
            @Override
            public void convert(ViewHolder holder, MCodexDataByPinyinData.MCodexList item, boolean isScrolling) {
                holder.setText(R.id.item_keyword_name, item.getMName());
            }
        };
        nameListView.setAdapter(nameAdapter);
        nameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Hands over the keyword's MName text.
                    listener.onKeywordSearch(names.get(position).getMName());
                }
            }
        });
    }

    /**
     * Loads the letters, then the keywords of the starting letter.
     */
    @Override
    public void initData() {
        // Stays visible through the name request that follows, and is hidden only by hideProgress.
        progressView.setVisibility(View.VISIBLE);
        model.send(new CommandRequest.JsonBuilder(LETTERS_API).build(),
                new ResponseCallback<CodexAliasPinyinLettersData>((BaseCallback) getActivity(), CodexAliasPinyinLettersData.class) {
                    @Override
                    public void onSuccess(CodexAliasPinyinLettersData data) {
                        // Once the fragment is detached its views and resources are no longer
                        // used.
                        if (!isAdded()) {
                            return;
                        }
                        letters.clear();
                        if (data.getLetterList() != null) {
                            letters.addAll(data.getLetterList());
                        }
                        // contains(null) is false, so an unset letter also falls back. For
                        // example, with setLetter("Q") and letters [A, B, C] from the server,
                        // letter becomes "A".
                        if (!letters.contains(letter)) {
                            letter = letters.isEmpty() ? null : letters.get(0);
                        }
                        letterAdapter.notifyDataSetChanged();
                        if (letter != null) {
                            // letter is in the list at this point, so indexOf gives a valid row to
                            // scroll to.
                            letterListView.setSelection(letters.indexOf(letter));
                            loadNames(letter);
                        } else {
                            // With no letters, no keyword request is sent: progress is hidden and
                            // the empty view shown.
                            hideProgress();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isAdded()) {
                            showError(code, msg);
                        }
                    }
                });
    }

    /**
     * pinyin is final so the callback can compare it with the letter chosen when the answer comes
     * back.
     */
    private void loadNames(final String pinyin) {
        progressView.setVisibility(View.VISIBLE);
        // The empty view is hidden while the new keywords load.
        emptyView.setVisibility(View.GONE);
        model.send(new CommandRequest.JsonBuilder(CODEX_API).addString("Pinyin", pinyin).build(),
                new ResponseCallback<MCodexDataByPinyinData>((BaseCallback) getActivity(), MCodexDataByPinyinData.class) {
                    @Override
                    public void onSuccess(MCodexDataByPinyinData data) {
                        // An answer for a letter that is no longer chosen is dropped.
                        if (!isAdded() || !pinyin.equals(letter)) {
                            return;
                        }
                        hideProgress();
                        names.clear();
                        if (data.getMCodexList() != null) {
                            names.addAll(data.getMCodexList());
                        }
                        nameAdapter.notifyDataSetChanged();
                        // An answer with no keywords (null or empty) shows the empty view.
                        emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure is not checked against the chosen letter: any failure hides
                        // progress and shows its message.
                        if (isAdded()) {
                            showError(code, msg);
                        }
                    }
                });
    }

    @Override
    public void showError(int errorCode, String message) {
        // Hides the progress view and shows the message as a toast; the host activity is not told.
        hideProgress();
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }
}
