/*
 * Runs the screen for one guessing-game question: it reads the question id and navigation extras,
 * fetches the question into `guess` through ApiRequests, and then builds a list header, the answer
 * area and a comment list. `guess`, `remainingTries`, `answerable` and `optionIndexes` are the
 * shared per-question state, and `resetState` puts it back to its initial values and re-inflates
 * the layout before every new load. When the player taps a grid option, its character fills the
 * first blank box. Once every box is filled, `checkAnswer` compares the input to the answer: a
 * mismatch goes through `handleWrongAnswer` and a match through `verifyAnswer`. Result dialogs
 * call `reload` to rebuild the page for the same question, while `goNext` resets the state and
 * picks the next question from a local feed or from the server, depending on `type`.
 */
package com.norbeza.guess.ui.answer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gif.view.GifImageView;
import com.umeng.analytics.MobclickAgent;
import com.norbeza.adapter.OptionAdapter;
import com.norbeza.guess.R;
import com.norbeza.guess.ui.share.ShareActivity;
import com.norbeza.guess.ui.share.ShareInfo;
import com.norbeza.guess.ui.tabhome.TabHomeActivity;
import com.norbeza.guess.widget.GuessInput;
import com.norbeza.guess.widget.OnBlankInputListener;
import com.norbeza.guess.feed.FeedListener;
import com.norbeza.guess.feed.NewFeed;
import com.norbeza.guess.feed.QuestionFeed;
import com.norbeza.guess.feed.RecommendFeed;
import com.norbeza.guess.model.ApiRequests;
import com.norbeza.guess.model.GameConfig;
import com.norbeza.guess.model.Guess;
import com.norbeza.guess.model.Observable;
import com.norbeza.guess.prefs.UserSession;
import com.norbeza.net.ApiResponse;
import com.norbeza.net.RequestTask;
import com.norbeza.net.ResponseCallback;
import com.norbeza.net.SignedGetRequest;
import com.norbeza.util.DisplayUtils;
import com.norbeza.widget.RefreshAndLoadMoreListView;
import com.norbeza.widget.URLImageButton;
import com.norbeza.widget.URLImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Also acts as the click listener for buttons inside the result dialogs, the item listener for the
 * option grid, the callback for the user-detail request and the listener for taps on filled input
 * boxes.
 */
public class AnswerActivity extends Activity
        implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback, OnBlankInputListener {
    /**
     * Intent extra key. When it is false, `buildResultView` hides the next button. It defaults to
     * true when absent.
     */
    public static String NEED_NEXT_KEY = "needNext";

    /**
     * Navigation extras: `type` chooses how `loadNextQuestion` finds the following question and
     * `index` is the position in that sequence. `userId` is passed to the server for the "hard",
     * "user" and "user_answer" types, and `fromNotification` makes `finish` reopen the home tab.
     */
    String type;
    int index;
    long userId;
    boolean needNext;
    boolean fromNotification;

    Guess guess;
    LinearLayout headerContainer;
    URLImageButton questionImage;
    private View answerView;
    View answerDetailView;

    /**
     * -1 means not yet known. While it is -1, `updateTries` leaves the tries display alone and
     * `canAnswer` is false, because answering needs a value above zero.
     */
    int remainingTries;
    /**
     * Must be true together with a positive `remainingTries` before grid or box taps have any
     * effect.
     */
    boolean answerable;
    GuessInput answerInput;
    GridView optionGrid;
    AnswerListAdapter adapter;
    /**
     * One entry per answer box, holding the grid position whose character filled that box, so that
     * clearing a box can show that option again. For example, tapping grid positions 5 then 2 on a
     * three-box answer stores 5 in slot 0 and 2 in slot 1.
     */
    int[] optionIndexes;

    int correctSoundId;
    int wrongSoundId;

    RefreshAndLoadMoreListView listView;
    ProgressDialog verifyDialog;
    TextView goldView;

    /**
     * False from `onCreate` and set true once `onDestroy` has run.
     */
    boolean destroyed;

    /**
     * Both dialogs are kept in fields so that `goNext` can dismiss whichever of them is open
     * before moving on.
     */
    Dialog rankDialog;
    Dialog answerDialog;

    private SoundPool soundPool;
    /**
     * Handle of the latest question fetch, kept so that `onDestroy` can cancel it.
     */
    RequestTask questionTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // `resetState` runs before the extras are read because it inflates the content view and
        // wires the header buttons, which every later step relies on.
        destroyed = false;
        resetState();

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        index = intent.getIntExtra("index", 0);
        userId = intent.getLongExtra("user_id", -1);
        needNext = intent.getBooleanExtra(NEED_NEXT_KEY, true);
        fromNotification = intent.getBooleanExtra("fromNoti", false);

        // Ten simultaneous streams on the system audio stream. The same "wrong" sound is also used
        // as the tap feedback in `onInputClick` and `onItemClick`.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        correctSoundId = soundPool.load(this, R.raw.correct, 2);
        wrongSoundId = soundPool.load(this, R.raw.wrong, 1);

        // Without a positive `question_id` extra, no question is fetched and the screen keeps only
        // its empty layout.
        long questionId = intent.getLongExtra("question_id", 0);
        if (questionId > 0) {
            loadQuestion(questionId);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the sound pool and cancels any pending fetch, then tells the server one fewer
        // user is online on this question. The catch swallows any Throwable from that call,
        // including the case where `guess` was never loaded.
        super.onDestroy();

        if (soundPool != null) {
            soundPool.release();
        }

        if (questionTask != null) {
            questionTask.cancel();
            questionTask = null;
        }

        destroyed = true;

        try {
            ApiRequests.getInstance().reduceOnlineUserNum(null, guess.getId());
        } catch (Throwable e) {
        }
    }

    @Override
    public void finish() {
        // After this activity finishes, a launch from a notification brings the home tab forward,
        // but only while a `TabHomeActivity` instance exists.
        super.finish();

        if (fromNotification && TabHomeActivity.instance != null) {
            Intent newIntent = new Intent(this, TabHomeActivity.class);
            startActivity(newIntent);
        }
    }

    /**
     * Returns per-question state to its starting values, replaces the whole content view with a
     * freshly inflated layout and rewires the header buttons. It ends by requesting user detail,
     * whose reply reaches `onResponse` and updates the gold count. `onCreate`, `goNext` and
     * `reload` call it.
     */
    private void resetState() {
        remainingTries = -1;
        answerable = false;
        optionIndexes = null;
        answerInput = null;
        optionGrid = null;
        adapter = null;
        // Recycles the previous question's bitmap to free its memory. On the first call
        // `questionImage` is still null, and the drawable may not be a BitmapDrawable, so any
        // exception is ignored.
        try {
            ((BitmapDrawable) questionImage.getDrawable()).getBitmap().recycle();
        } catch (Exception e) {
        }
        questionImage = null;
        answerView = null;
        answerDetailView = null;
        headerContainer = null;

        setContentView(View.inflate(this, R.layout.answer_layout, null));
        goldView = (TextView) findViewById(R.id.gold);
        Button backButton = (Button) findViewById(R.id.left_button);
        backButton.setOnClickListener(new CloseClickListener(this));
        Button refreshButton = (Button) findViewById(R.id.right_button);
        refreshButton.setOnClickListener(new ReloadClickListener(this));
        listView = (RefreshAndLoadMoreListView) findViewById(R.id.list_view);
        listView.setLoadMore(false);

        // The activity itself receives the reply. `onResponse` only acts on the "user.detail"
        // method.
        UserSession.getInstance().requestUserDetail(this, UserSession.getInstance().getCurrentUser().getUserId());
    }

    /**
     * Expects `guess` to be set. The header container has to be added to the list before
     * `checkAnswered`, because that method, or its callback, adds views into it.
     */
    final void setupListView() {
        listView.setVisibility(View.VISIBLE);

        headerContainer = new LinearLayout(this);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(headerContainer);
        headerContainer.addView(buildHeaderView());

        checkAnswered();

        setupAdapter();
    }

    private void checkAnswered() {
        long currentUserId = UserSession.getInstance().getCurrentUser().getUserId();
        long questionUserId = guess.getUserId();
        // The question's author gets result view type 3 at once and never answers. Other users
        // wait while the server is asked whether they have already answered.
        if (questionUserId == currentUserId) {
            headerContainer.addView(buildResultView(3));
        } else {
            ApiRequests.getInstance().checkUserAnswered(new QuestionInfoCallback(this), guess.getId());
        }
    }

    /**
     * Makes the comment box visible and wires its send button. The adapter also serves as the
     * load-more listener, and `startLoadMore` requests the first page of comments.
     */
    private void setupAdapter() {
        View commentBox = findViewById(R.id.comment_box);
        commentBox.setVisibility(View.VISIBLE);
        Button commentButton = (Button) findViewById(R.id.comment_send);
        commentButton.setOnClickListener(new AnswerActionListener(this));
        adapter = new AnswerListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreLister(adapter);
        listView.startLoadMore();
    }

    private View buildHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.answer_header, null);
        TextView titleView = (TextView) headerView.findViewById(R.id.text_type);
        // Only types 1 and 2 set a header title, so any other value keeps the layout's default
        // text.
        int type = guess.getType();
        if (type == 1) {
            titleView.setText(R.string.answer_type_person_header);
        } else if (type == 2) {
            titleView.setText(R.string.answer_type_thing_header);
        }
        TextView subtitleView = (TextView) headerView.findViewById(R.id.text_subtitle);
        String timeAgo = Observable.formatTimeAgo(guess.getCreateTime());
        subtitleView.setText(timeAgo + "发布");

        TextView nickView = (TextView) headerView.findViewById(R.id.user_nick);
        nickView.setText(guess.getCreateUserNick());
        URLImageView iconView = (URLImageView) headerView.findViewById(R.id.user_icon);
        iconView.loadImage(guess.getCreateUserIcon(), R.drawable.default_user_icon_34);
        // Stored in a field so that `resetState` can recycle its bitmap later. The image is
        // stretched with FIT_XY, and one zoom listener serves both the image and the zoom button.
        questionImage = (URLImageButton) headerView.findViewById(R.id.question_image);
        questionImage.setImageSize(800, 600);
        questionImage.setScaleType(ImageView.ScaleType.FIT_XY);
        questionImage.loadImage(guess.getPic(), 0);
        ImageZoomListener zoomClickListener = new ImageZoomListener(this);
        questionImage.setOnClickListener(zoomClickListener);
        ImageButton zoomButton = (ImageButton) headerView.findViewById(R.id.zoom_button);
        zoomButton.setOnClickListener(zoomClickListener);
        TextView guessNumberView = (TextView) headerView.findViewById(R.id.guess_number);
        int guessCount = guess.getNowAnswerNum();
        // Formats the current answer count as a plain integer.
        guessNumberView.setText(String.format("%d", guessCount));
        TextView descriptionView = (TextView) headerView.findViewById(R.id.text_title);
        descriptionView.setText(guess.getDescribes());
        return headerView;
    }

    /**
     * Needs `guess` with a non-null answer. The number of input boxes and the size of
     * `optionIndexes` both equal the answer length, so a box index from `GuessInput` can index
     * `optionIndexes` directly.
     */
    final View buildAnswerView() {
        answerView = getLayoutInflater().inflate(R.layout.answer_body, null);

        answerInput = (GuessInput) answerView.findViewById(R.id.answer_input);
        answerInput.setOnItemClickListener(this);

        int answerSize = guess.getAnswer().length();
        answerInput.setInputsNumber(answerSize);
        optionIndexes = new int[answerSize];

        Vector<String> answerChars = guess.getAnswerChars();
        ArrayList<HashMap<String, Object>> answerCharsList = new ArrayList<HashMap<String, Object>>();
        // At most 21 options are shown, three rows of seven columns. With 25 answer characters
        // only the first 21 appear. Grid positions match `answerChars` indexes, which
        // `onItemClick` relies on.
        for (int i = 0; i < answerChars.size() && i < 21; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("option", answerChars.elementAt(i));
            answerCharsList.add(item);
        }

        OptionAdapter optionAdapter = new OptionAdapter(this, answerCharsList, R.layout.item_answer_input,
                new String[]{"option"}, new int[]{R.id.input});
        optionGrid = (GridView) answerView.findViewById(R.id.answer_option_choice);
        optionGrid.setAdapter(optionAdapter);
        optionGrid.setOnItemClickListener(this);
        optionGrid.setNumColumns(7);

        Button remindButton = (Button) answerView.findViewById(R.id.answer_remind);
        // The label embeds GameConfig's remind-interval value as a whole number.
        remindButton.setText(String.format("提示（%d金币）", GameConfig.getInstance().getRemindInterval()));
        remindButton.setOnClickListener(new RefreshClickListener(this));

        Button verifyButton = (Button) answerView.findViewById(R.id.answer_verify);
        verifyButton.setOnClickListener(new AnswerClickListener(this));
        Button passButton = (Button) answerView.findViewById(R.id.next_answer);
        passButton.setOnClickListener(new PrimaryClickListener(this));

        // `updateTries` looks views up in the activity's content, not in `answerView`, and does
        // nothing while tries are -1 or `answer_info` is not found.
        updateTries();

        return answerView;
    }

    private boolean canAnswer() {
        return remainingTries > 0 && answerable;
    }

    /**
     * When every box is already filled there is no blank for a hint to fill, so the player is
     * asked to clear one first. Otherwise a confirm dialog is shown, and its positive button goes
     * to `RetryDialogListener`.
     */
    final void showHintDialog() {
        if (guess.getAnswer().length() == answerInput.getString().length()) {
            showAlert("请先空出答案的空格来");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("提示要扣30金币哦");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new RetryDialogListener(this));
            builder.show();
        }
    }

    /**
     * Shows a cancelable progress dialog, then asks the server for a hint. The request is sent
     * only when a blank exists, and the callback receives the dialog and the blank's index.
     */
    final void requestLetter() {
        ProgressDialog dialog = ProgressDialog.show(this, "", "联网中，请稍候", true);
        dialog.setCancelable(true);
        int firstBlankIndex = answerInput.getFirstBlankIndex();
        if (firstBlankIndex >= 0) {
            ApiRequests.getInstance().sendRemind(new LetterResponseListener(this, dialog, firstBlankIndex), guess.getId());
        }
    }

    private void verifyAnswer() {
        // One verify dialog is created lazily and shown again on later attempts. It cannot be
        // cancelled by the user.
        if (verifyDialog == null) {
            verifyDialog = ProgressDialog.show(this, "正在验证",
                    "正在验证，请稍后……", true, false);
        }
        verifyDialog.show();
        // Only reached when the local comparison already matched. The server confirms the result
        // and the response goes to `RightAnswerResponseListener`.
        ApiRequests.getInstance().submitAnswer(new RightAnswerResponseListener(this), guess.getId(), answerInput.getString(), false);
    }

    /**
     * Reads the id and the input first, then spends one try. For example, 3 tries drop to 2 and
     * only a toast appears, while 1 drops to 0 and the question is marked "error", observers are
     * notified and the wrong-guess dialog opens. The wrong answer is submitted to the server in
     * both cases.
     */
    private void handleWrongAnswer() {
        long questionId = guess.getId();
        String answerString = answerInput.getString();
        remainingTries--;
        updateTries();
        if (remainingTries == 0) {
            guess.setUserMark("error");
            guess.notifyObservers();
            showWrongGuessDialog(guess.getAnswerUserNick(), guess.getAnswerUserIcon());
        } else {
            Toast.makeText(this, "回答错误", Toast.LENGTH_SHORT).show();
        }
        ApiRequests.getInstance().submitAnswer(new WrongAnswerResponseListener(this),
                questionId, answerString, false);
    }

    /**
     * The rank dialog and its request are created only when a question is loaded. Its next button
     * routes to `onClick` and its cancel button to `DismissDialogListener`.
     */
    final void showRankDialog() {
        View rankDialogView = View.inflate(this, R.layout.answer_rank_dialog, null);
        rankDialog = new Dialog(this, R.style.theme_dialog);
        rankDialog.setOnCancelListener(new RankCancelListener(this));
        rankDialog.setContentView(rankDialogView);
        if (guess != null) {
            ApiRequests.getInstance().fetchAnswerUserRank(new RankResponseListener(this, rankDialogView),
                    "user", guess.getId(), -1, 0, 5);
            Button nextButton = (Button) rankDialogView.findViewById(R.id.next_answer);
            nextButton.setOnClickListener(this);
            Button cancelButton = (Button) rankDialogView.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new DismissDialogListener(this));
            rankDialog.show();

            // stretch the dialog to the full screen width
            Display display = getWindowManager().getDefaultDisplay();
            // Window attributes are changed after `show()`, so the dialog has already been laid
            // out when the width is applied.
            WindowManager.LayoutParams p = rankDialog.getWindow().getAttributes();
            p.width = display.getWidth();
            rankDialog.getWindow().setAttributes(p);
        }
    }

    /**
     * Closes any open dialog and reports leaving this question. The current id is read before
     * `resetState` so that `loadNextQuestion` can move relative to it.
     */
    final void goNext() {
        if (rankDialog != null) {
            rankDialog.dismiss();
        }
        if (answerDialog != null) {
            answerDialog.dismiss();
        }
        // Same failure rule as in `onDestroy`: any Throwable from the online-count call is
        // ignored.
        long questionId = guess.getId();
        try {
            ApiRequests.getInstance().reduceOnlineUserNum(null, guess.getId());
        } catch (Throwable e) {
        }
        resetState();
        loadNextQuestion(questionId);
    }

    /**
     * `resultType` chooses which sections stay visible. Type 1 hides the error, action and hint
     * areas. Type 2 hides the action area, and also hides the answer boxes unless the user's mark
     * is "getanswer", in which case the paid-hint offer is hidden instead. Type 3, the author's
     * view, hides the error and hint areas. Any other value hides nothing.
     */
    View buildResultView(int resultType) {
        answerDetailView = getLayoutInflater().inflate(R.layout.answer_result, null);

        TextView titleView = (TextView) answerDetailView.findViewById(R.id.text_title);
        titleView.setText("正确答案");

        GuessInput answerResult = (GuessInput) answerDetailView.findViewById(R.id.answer_step);
        String answer = guess.getAnswer();
        // A null answer leaves the result boxes empty instead of failing.
        if (answer != null) {
            answerResult.setInputsNumber(answer.length());
            for (int i = 0; i < answer.length(); ++i) {
                answerResult.appendText(String.valueOf(answer.charAt(i)));
            }
        }
        TextView textView = (TextView) answerDetailView.findViewById(R.id.answer_error_duration);
        textView.setText(String.format("%d次机会都答错了", guess.getGuessNumber()));
        TextView rightNumberView = (TextView) answerDetailView.findViewById(R.id.right_number);
        int rightNumber = guess.getRightNum();
        rightNumberView.setText("" + rightNumber);
        TextView wrongNumberView = (TextView) answerDetailView.findViewById(R.id.wrong_number);
        int wrongNumber = guess.getErrorUserNum();
        wrongNumberView.setText("" + wrongNumber);
        TextView answerUserNickView = (TextView) answerDetailView.findViewById(R.id.user_nick);
        String answerUserNick = guess.getAnswerUserNick();
        // When no one has answered correctly yet, fallback text is shown and the icon is never
        // loaded.
        if (answerUserNick == null || answerUserNick.length() <= 0) {
            answerUserNickView.setText("还没人");
        } else {
            URLImageView firstAnswerIcon = (URLImageView) answerDetailView.findViewById(R.id.user_icon);
            firstAnswerIcon.loadImage(guess.getAnswerUserIcon(), R.drawable.default_user_icon_15);
            answerUserNickView.setText(answerUserNick);
        }

        Button rightButton = (Button) answerDetailView.findViewById(R.id.secondary_button);
        rightButton.setOnClickListener(new SecondaryClickListener(this));

        LinearLayout shareButton = (LinearLayout) answerDetailView.findViewById(R.id.share_frame);
        shareButton.setOnClickListener(new OptionClickListener(this, resultType));
        LinearLayout hintButton = (LinearLayout) answerDetailView.findViewById(R.id.answer_hint_result);
        TextView hintTextView = (TextView) hintButton.findViewById(R.id.answer_hint_option);
        // The hint label embeds GameConfig's question-answer score as a whole number.
        hintTextView.setText(String.format("想知道这是哪？看答案（%d金币）", GameConfig.getInstance().getQuestionAnswerScore()));
        hintButton.setOnClickListener(new HintClickListener(this));
        Button nextButton = (Button) answerDetailView.findViewById(R.id.next_button);
        // INVISIBLE rather than GONE, so the hidden next button still takes up its space in the
        // layout.
        if (needNext) {
            nextButton.setOnClickListener(new SubmitClickListener(this));
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
        switch (resultType) {
            case 1:
                answerDetailView.findViewById(R.id.answer_error).setVisibility(View.GONE);
                answerDetailView.findViewById(R.id.answer_action).setVisibility(View.GONE);
                View action_result = answerDetailView.findViewById(R.id.answer_hint_result);
                action_result.setVisibility(View.GONE);
                break;
            case 2:
                if ("getanswer".equals(guess.getUserMark())) {
                    View hintView = answerDetailView.findViewById(R.id.answer_hint_result);
                    hintView.setVisibility(View.GONE);
                } else {
                    answerDetailView.findViewById(R.id.text_title).setVisibility(View.GONE);
                    answerDetailView.findViewById(R.id.answer_step).setVisibility(View.GONE);
                }
                answerDetailView.findViewById(R.id.answer_action).setVisibility(View.GONE);
                break;
            case 3:
                answerDetailView.findViewById(R.id.answer_error).setVisibility(View.GONE);
                View hintView = answerDetailView.findViewById(R.id.answer_hint_result);
                hintView.setVisibility(View.GONE);
                break;
        }

        return answerDetailView;
    }

    /**
     * Plays the correct sound and fills the pass dialog with the answer and the win score. If the
     * first solver is the current user, a personal message is shown in place of the solver's
     * nickname. A null icon hides both the icon and its marker.
     */
    final void showRightAnswer(long answerUserId, String answerUserNick, String answerUserIcon,
                               String wrongTimes, String wrongUserPercentage) {
        soundPool.play(correctSoundId, 1, 1, 0, 0, 1);
        View rightAnswerView = inflateDialogView(R.layout.answer_dialog_pass);
        GuessInput answerResult = (GuessInput) rightAnswerView.findViewById(R.id.answer_step);
        String answer = guess.getAnswer();
        if (answer != null) {
            answerResult.setInputsNumber(answer.length());
            for (int i = 0; i < answer.length(); ++i) {
                answerResult.appendText(String.valueOf(answer.charAt(i)));
            }
        }
        TextView pointsView = (TextView) rightAnswerView.findViewById(R.id.points);
        pointsView.setText(String.format("%d金币", GameConfig.getInstance().getQuestionWinScore()));

        TextView winnerView = (TextView) rightAnswerView.findViewById(R.id.text_winner);
        if (answerUserId == UserSession.getInstance().getCurrentUser().getUserId()) {
            winnerView.setText("你是第一个答对的人");
        } else {
            winnerView.setText(String.format("%s第一个答对", answerUserNick));
        }
        URLImageView iconView = (URLImageView) rightAnswerView.findViewById(R.id.user_icon);
        if (answerUserIcon != null) {
            iconView.setImageSize(DisplayUtils.dipToPx(this, 18), DisplayUtils.dipToPx(this, 18));
            iconView.loadImage(answerUserIcon, R.drawable.default_user_icon_34);
        } else {
            iconView.setVisibility(View.GONE);
            rightAnswerView.findViewById(R.id.right_icon).setVisibility(View.GONE);
        }

        TextView wrongTimesView = (TextView) rightAnswerView.findViewById(R.id.wrong_times);
        wrongTimesView.setText(wrongTimes);
        TextView wrongPercentageView = (TextView) rightAnswerView.findViewById(R.id.wrong_percentage);
        wrongPercentageView.setText(wrongUserPercentage);

        showDialog(rightAnswerView);

        // Rebuilds the page behind the dialog for the same question. The dialog has its own
        // window, so replacing the content view in `resetState` does not remove it.
        reload();
    }

    /**
     * Does nothing while the activity is finishing. Each call replaces the `answerDialog`
     * reference, so `goNext` only dismisses the most recent dialog.
     */
    private void showDialog(View dialogView) {
        if (!isFinishing()) {
            answerDialog = new Dialog(this, R.style.theme_dialog);
            answerDialog.setOnCancelListener(new WaitCancelListener(this));
            answerDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            answerDialog.show();

            // stretch the dialog to the full screen width
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = answerDialog.getWindow().getAttributes();
            p.width = display.getWidth();
            answerDialog.getWindow().setAttributes(p);
        }
    }

    /**
     * Cannot be cancelled. Its only button goes to `FinishActivityListener`.
     */
    void showBackDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton("返回", new FinishActivityListener(this));
        builder.show();
    }

    /**
     * The "no one has answered correctly yet" text covers both a null and an empty nickname. The
     * icon rule is the same as in `showRightAnswer`, and the page is reloaded once the dialog is
     * up.
     */
    private void showWrongGuessDialog(String answerUserNick, String answerUserIcon) {
        View wrongAnswerView = inflateDialogView(R.layout.answer_dialog_wrong_guess);

        TextView guessTimesView = (TextView) wrongAnswerView.findViewById(R.id.guess_times);
        guessTimesView.setText(String.format("%d次机会都猜错了 \n 这是什么破地方啊?", guess.getGuessNumber()));

        String whoAnswer = "";
        if (answerUserNick != null && answerUserNick.length() > 0) {
            whoAnswer = String.format("%s第一个答对", answerUserNick);
        } else {
            whoAnswer = "还没有人答对";
        }
        TextView whoAnswerView = (TextView) wrongAnswerView.findViewById(R.id.text_winner);
        whoAnswerView.setText(whoAnswer);
        URLImageView iconView = (URLImageView) wrongAnswerView.findViewById(R.id.user_icon);
        if (answerUserIcon != null) {
            iconView.setImageSize(DisplayUtils.dipToPx(this, 18), DisplayUtils.dipToPx(this, 18));
            iconView.loadImage(answerUserIcon, R.drawable.default_user_icon_34);
        } else {
            iconView.setVisibility(View.GONE);
            wrongAnswerView.findViewById(R.id.right_icon).setVisibility(View.GONE);
        }

        showDialog(wrongAnswerView);
        reload();
    }

    /**
     * Returns null instead of a dialog while the activity is finishing, so callers must handle
     * that. The alert cannot be cancelled, and its button listener receives the message text.
     */
    AlertDialog showAlert(String message) {
        if (isFinishing()) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton("确定", new NoNextQuestionListener(this, message));
        return builder.show();
    }

    /**
     * `long_button` and `share_button` are optional in the dialog layouts, but `next_answer` and
     * `right_button` must exist, because they are dereferenced without a null check. All four
     * route to `onClick`.
     */
    private View inflateDialogView(int layoutId) {
        View view = getLayoutInflater().inflate(layoutId, null);
        Button longButton = (Button) view.findViewById(R.id.long_button);
        if (longButton != null) {
            longButton.setOnClickListener(this);
        }
        Button shareButton = (Button) view.findViewById(R.id.share_button);
        if (shareButton != null) {
            shareButton.setOnClickListener(this);
        }
        Button next = (Button) view.findViewById(R.id.next_answer);
        next.setOnClickListener(this);
        Button rankButton = (Button) view.findViewById(R.id.right_button);
        rankButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: `long_button` shares with type 1 and `share_button` with type 2.
        // `next_answer`, whether in a result dialog or the rank dialog, goes to `goNext`.
        switch (view.getId()) {
            case R.id.long_button:
                shareResult(1);
                break;
            case R.id.share_button:
                shareResult(2);
                break;
            case R.id.next_answer:
                goNext();
                break;
            case R.id.right_button:
                showRankDialog();
                break;
            case R.id.hint_button:
                showLoadingGif();
                break;
        }
    }

    void loadQuestion(long id) {
        // The returned task replaces any earlier handle. Only this latest one is cancelled in
        // `onDestroy`.
        questionTask = ApiRequests.getInstance().fetchQuestion(new QuestionLoadCallback(this), id, null);
    }

    /**
     * "new" and "recommend" read the next item from a local feed singleton. If the feed is
     * exhausted, for example when index is 19 and 20 items are loaded, it registers `feedListener`
     * and asks for 20 more without advancing `index`. The other known types ask the server,
     * passing `index + 1`. An unknown type loads nothing.
     */
    private void loadNextQuestion(long currentId) {
        if ("new".equals(type) || "recommend".equals(type)) {
            int nextIndex = index + 1;
            QuestionFeed questionFeed;
            if ("new".equals(type)) {
                questionFeed = NewFeed.getInstance();
            } else {
                questionFeed = RecommendFeed.getInstance();
            }

            ArrayList<Guess> guesses = questionFeed.getQuestions();
            if (nextIndex >= guesses.size()) {
                questionFeed.addListener(feedListener);
                questionFeed.loadMore(20);
            } else {
                Guess nextGuess = guesses.get(nextIndex);
                this.index = nextIndex;
                openQuestion(nextGuess.getId());
            }
        } else {
            QuestionFetchCallback callback = new QuestionFetchCallback(this);
            if ("hard".equals(type) || "user".equals(type)) {
                ApiRequests.getInstance().fetchNextQuestion(callback, type, currentId, index + 1, userId);
            } else if ("buddy".equals(type)) {
                ApiRequests.getInstance().fetchNextFriendQuestion(callback, currentId, index + 1);
            } else if ("user_answer".equals(type)) {
                ApiRequests.getInstance().fetchNextAnswerQuestion(callback, currentId, index + 1, userId);
            }
        }
    }

    /**
     * Starts a fresh instance of this activity carrying the same `type`, `index` and `userId`,
     * then finishes this one. `needNext` and `fromNoti` are not passed on, so the new instance
     * gets their defaults.
     */
    public void openQuestion(long questionId) {
        Intent intent = new Intent(this, AnswerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("question_id", questionId);
        bundle.putString("type", type);
        bundle.putInt("index", index);
        bundle.putLong("user_id", userId);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Created when the activity is constructed, so the same listener instance is registered on a
     * feed each time it runs out.
     */
    FeedListener feedListener = new NextQuestionCallback(this);

    /**
     * Swaps the info row for the tries row. When the question is not answerable it shows 0 even if
     * tries remain.
     */
    void updateTries() {
        View answerInfoView = findViewById(R.id.answer_info);
        if (remainingTries != -1 && answerInfoView != null) {
            answerInfoView.setVisibility(View.GONE);
            findViewById(R.id.hint_result).setVisibility(View.VISIBLE);
            TextView hintTries = (TextView) findViewById(R.id.hint_tries);
            hintTries.setText(String.valueOf(answerable ? remainingTries : 0));
        }
    }

    void shareResult(int shareType) {
        ShareInfo info = new ShareInfo();
        info.shareId = guess.getId();
        // The bitmap comes from the `question_image` view currently on screen. If none is loaded
        // yet, the cast or lookup fails and `info.image` stays unset.
        URLImageButton imageButton = (URLImageButton) findViewById(R.id.question_image);
        try {
            info.image = ((BitmapDrawable) imageButton.getDrawable()).getBitmap();
        } catch (Exception ex) {
        }
        info.url = guess.getPic();
        // Types 0 to 3 pick the share name and text. Any other value leaves both unset.
        switch (shareType) {
            case 0:
                info.name = "help";
                info.description = "#我要得瑟#绞尽脑汁也猜不出这是哪里啊，你知道吗？旅游景点了如指掌的文化人，你就别躲了！猜题、答题，小伙伴们，一起来“得瑟”吧！@示例应用";
                break;

            case 1:
                info.name = "loser";
                info.description = "#我要得瑟#这是哪里？求救！猜对了，以身相许！@示例应用";
                break;

            case 2:
                info.name = "winner";
                info.description = "#我要得瑟#我的小伙伴们，这么难的地方，我都猜对了！你还好意思说你智商超群、内外兼修吗？速度来挑战旅游版“一站到底”！闲来没事咱们就“得瑟”一下！@示例应用";
                break;
            case 3:
                info.name = "share";
                info.description = "#我要得瑟#我的小伙伴们，这么难的地方，我都猜对了！你还好意思说你智商超群、内外兼修吗？速度来挑战旅游版“一站到底”！闲来没事咱们就“得瑟”一下！@示例应用";
                break;
        }

        // The share data is handed over through ShareInfo's static instance instead of the intent.
        ShareInfo.setInstance(info);
        Intent intent = new Intent();
        intent.setClass(AnswerActivity.this, ShareActivity.class);
        startActivity(intent);

    }

    /**
     * A tap on box `i` only matters while answering is allowed and the box holds a character. It
     * clears the box and shows the grid option that was recorded in `optionIndexes[i]` again.
     */
    @Override
    public void onInputClick(int i, TextView textView) {
        if (canAnswer()) {
            String text = textView.getText().toString();
            if (text != null && text.length() != 0) {
                soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
                textView.setText(null);
                int optionIndex = optionIndexes[i];
                View view = optionGrid.getChildAt(optionIndex);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The first blank must be read before `appendText` fills it. For example, with boxes 0 and 1
     * filled, tapping option 6 puts its character in box 2 and stores 6 in `optionIndexes[2]`. The
     * tapped option is hidden, and `checkAnswer` then runs.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (canAnswer()) {
            int firstBlankIndex = answerInput.getFirstBlankIndex();
            if (firstBlankIndex != -1) {
                soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
                String s = guess.getAnswerChars().elementAt(position);
                answerInput.appendText(s);
                optionIndexes[firstBlankIndex] = position;
                view.setVisibility(View.INVISIBLE);
                checkAnswer();
            }
        }
    }

    /**
     * Does nothing until the input is as long as the answer. The local comparison decides the
     * path: a mismatch spends a try without asking the server to verify first, and a match is sent
     * to the server for verification.
     */
    void checkAnswer() {
        String input = answerInput.getString();
        String answer = guess.getAnswer();
        if (input.length() == answer.length()) {
            if (!input.equals(answer)) {
                handleWrongAnswer();
            } else {
                verifyAnswer();
            }
        }
    }

    /**
     * Handles only error-free "user.detail" replies. Any exception while reading the gold value is
     * ignored and leaves the old text in place.
     */
    @Override
    public void onResponse(SignedGetRequest request, ApiResponse response) {
        if ("user.detail".equals(request.getApiMethod()) && !response.hasError()) {
            try {
                goldView.setText(response.result.optString("gold"));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Needs a loaded `guess`, because it reads the id after the reset, which leaves `guess`
     * untouched.
     */
    public void reload() {
        resetState();
        loadQuestion(guess.getId());
    }

    /**
     * A 400 by 400 pixel dialog at 0.7 opacity, centred on screen. It is opened only from the
     * `hint_button` click in `onClick`.
     */
    private void showLoadingGif() {
        final Dialog dialog = new Dialog(this);
        GifImageView gifImageView = new GifImageView(this);
        gifImageView.setMinimumWidth(400);
        gifImageView.setMinimumHeight(400);
        gifImageView.setImageSize(400, 400);
        gifImageView.setGifImage(R.drawable.loading);
        dialog.setContentView(gifImageView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = 400;
        params.height = 400;
        params.alpha = 0.7f;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Hides the keyboard before anything else. Empty text brings up a plain prompt and sends
     * nothing. Otherwise a cancelable progress dialog is shown, and the callback receives the
     * dialog, the field and the text.
     */
    final void sendComment() {
        EditText commentField = (EditText) findViewById(R.id.comment_text);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String comment = commentField.getText().toString();
        if (comment != null && comment.length() > 0) {
            ProgressDialog dialog = ProgressDialog.show(this, "", "发送评论，请稍候", true, true);
            ApiRequests.getInstance().createComment(new CommentSendCallback(this, dialog, commentField, comment), guess.getId(), comment);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("请输入文字");
            builder.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported as a pair so the analytics agent can track the session on
        // this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
