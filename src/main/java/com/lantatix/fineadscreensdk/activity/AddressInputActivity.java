/*
 * Collects a weekly-ranking winner's delivery details and sends them to the server. onCreate reads
 * the WeeklyRankInfo passed to startActivity and finds the current player's RankData by matching
 * player_id. If either is missing it finishes; otherwise it shows the medal and congratulation
 * text and wires up the form. Tapping the address field opens a search dialog that pages through
 * JusoRequester results ten at a time. The prev/next buttons and the response handler share
 * currentPage and totalCount, and picking a row fills the address view. The complete button checks
 * each field and the consent box in turn, then sends a WinnerInfoData through NetworkManager and,
 * on success, records the week number and closes.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.RankData;
import com.ralvarel.english.client.data.WeeklyRankInfo;
import com.ralvarel.english.client.data.WinnerInfoData;
import com.ralvarel.english.juso.data.JusoData;
import com.ralvarel.english.juso.data.JusoResultData;
import com.ralvarel.english.util.ScreenPreference;

import java.util.ArrayList;
import java.util.Iterator;

import game.NetworkManager;
import game.ResultListener;
import game.ResultMessage;
import jusoclient.JusoRequestListener;
import jusoclient.JusoRequester;

public class AddressInputActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Read from the Intent in onCreate; if it stays null, onCreate finishes early.
     */
    private WeeklyRankInfo rankInfo = null;
    /**
     * The player's own entry in rankInfo.rank; its rank picks the medal and is sent with the
     * submission.
     */
    private RankData myRank = null;

    private int currentPage = 1; // 주소 검색 결과 현재 페이지
    /**
     * Starts at 1 and is updated only from the latest successful response, so the next button
     * cannot advance before any search.
     */
    private int totalCount = 1; // 주소 검색 결과 총 페이지 수

    private CheckBox agreeCheckBox;

    private EditText addressDetailInput, nameInput, phoneInput;
    private TextView addressView;

    /**
     * These dialog views are reassigned each time showSearchDialog runs, so they always point at
     * the most recent dialog.
     */
    EditText keywordInput; // 키워드입력
    ListView resultList; // 검색결과 리스트
    TextView stepText;
    /**
     * Kept so that a row click in the results list can close the dialog.
     */
    private AlertDialog searchDialog;

    public static void startActivity(Context context, WeeklyRankInfo rankInfo){

        Intent i = new Intent(context, AddressInputActivity.class);
        // onCreate reads this extra back with getSerializableExtra and casts it, so the object
        // must come through serialization intact.
        i.putExtra("PARAM_RANK_INFO", rankInfo);
        context.startActivity(i);

    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Uses keywordInput's window token, so this only works after showSearchDialog has created
        // the input.
        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
    }

    
    /**
     * Fetches page currentPage, 10 results per page, and replaces the list adapter with the new
     * results.
     */
    private void requestAddressSearch(){

        // The keyword is read at call time, so paging uses whatever is typed now, not the keyword
        // of the first search.
        String searchKeyword = keywordInput.getText().toString();

        JusoRequester.getInstance(this).doRequest(currentPage, 10, searchKeyword, new JusoRequestListener(){
            @Override
            public void onResult(Object response){
                JusoResultData jusoResultData = (JusoResultData)response;
                if(jusoResultData.isOK()){

                    // Ceiling division into pages: 23 results give (23+9)/10 = 3 pages. Zero
                    // results give 0, which is clamped to 1 so the step text never reads "1 / 0".
                    totalCount = Math.max(1, (jusoResultData.totalCount + 9) / 10); // 10 per page

                    JusoListAdapter jusoListAdapter = new JusoListAdapter(jusoResultData.juso);
                    resultList.setAdapter(jusoListAdapter);

                    // The click listener is set again for each page so it reads from this page's
                    // adapter.
                    resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            JusoData data = (JusoData)jusoListAdapter.getItem(i);

                            // The "(zip) road address" text set here is what the complete button
                            // checks for emptiness and submits as the address.
                            addressView.setText("(" + data.zipNo+ ") " + data.roadAddr);

                            searchDialog.dismiss();

                        }
                    });

                    // Shows the position as, for example, "2 / 3".
                    stepText.setText(currentPage + " / " + totalCount);
                }else{
                    String failMessage = jusoResultData.errorMessage;
                    // The generic search-error text replaces the server's message when that
                    // message is empty or no results came back.
                    if(TextUtils.isEmpty(failMessage) || jusoResultData.totalCount == 0) failMessage = RManager.getText(AddressInputActivity.this, "fassdk_str_error_search_address");
                    Toast.makeText(AddressInputActivity.this, failMessage, Toast.LENGTH_LONG).show();
                }
                // The keyboard is hidden after both success and failure.
                hideKeyboard();
            }
        });
    }


    /**
     * 검색 결과 어뎁터
     * */
    class JusoListAdapter extends BaseAdapter {

        /**
         * May be null; getCount and getItem catch the resulting exception and report 0 items or a
         * null item.
         */
        ArrayList<JusoData> jusoList;

        public JusoListAdapter(ArrayList<JusoData> list){
            jusoList = list;
        }

        /**
         * 표시할 아이템의 총 개수 설정
         */
        @Override
        public int getCount() {
            try {
                return jusoList.size();
            }catch(Exception e){
                LogUtil.w("AddressInputActivity", e.getMessage());
                return 0;
            }
        }

        /**
         * 지정한 위치(position)에 있는 데이터 리턴
         */
        @Override
        public Object getItem(int position) {
            try {
                return jusoList.get(position);
            }catch(Exception e){
                LogUtil.w("AddressInputActivity", e.getMessage());
                return null;
            }
        }

        /**
         * 지정한 위치(position)에 있는 데이터와 관계된 아이템(row)의 ID 리턴
         */
        @Override
        public long getItemId(int position) {
            // Rows have no separate key, so the position serves as the ID.
            return position;
        }

        /**
         * [position] 위치의 아이템 View를 생성해서 리턴한다.
         * 여기서는 커스텀View를 전달
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            try {

                JusoData jusoData = (JusoData) getItem(position);

                AddressViewHolder addressViewHolder = null;

                // 생성된 뷰가 없으면 새로 생성 (최초의 경우)
                if (convertView == null) {
                    // fassdk_view_address_search_item 레이아웃을 참조하여 뷰를 생성
                    convertView = RManager.getLayout(AddressInputActivity.this, "fassdk_view_address_search_item");

                    addressViewHolder = new AddressViewHolder();
                    addressViewHolder.addressText = convertView.findViewById(RManager.getID(AddressInputActivity.this, "tv_address"));
                    addressViewHolder.jibunText = convertView.findViewById(RManager.getID(AddressInputActivity.this, "tv_jibun"));

                    // The holder is stored on the row so recycled rows skip the findViewById
                    // lookups.
                    convertView.setTag(addressViewHolder);
                }else{
                    addressViewHolder = (AddressViewHolder)convertView.getTag();
                }


                // The first line shows zip and road address, the second shows jibunAddr.
                addressViewHolder.addressText.setText(jusoData.zipNo + " " + jusoData.roadAddr);
                addressViewHolder.jibunText.setText(jusoData.jibunAddr);

            }catch(Exception e){
                LogUtil.printStackTrace(e);
            }

            return convertView;
        }

        /**
         * 객체 캐싱용 클래스
         * */
        private class AddressViewHolder{
            TextView addressText, jibunText;
        }
    }


    /**
     * Builds a new dialog on every call, rebinding the shared keyword, list and step views to it.
     */
    private void showSearchDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(RManager.getStringID(this, "fassdk_str_search_address"));
        builder.setCancelable(true);
        View view = RManager.getLayout(this, "fassdk_view_address_search");
        keywordInput = view.findViewById(RManager.getID(this, "et_keyword")); // 키워드 입력
        Button searchBt = view.findViewById(RManager.getID(this, "bt_search"));

        resultList = view.findViewById(RManager.getID(this, "lv_list")); // 검색 결과 리스트
        stepText = view.findViewById(RManager.getID(this, "tv_step"));

        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty keyword sends no request.
                if(TextUtils.isEmpty(keywordInput.getText().toString())) return;

                // A new search always starts again at page 1.
                currentPage = 1;
                requestAddressSearch();
            }
        });

        TextView prevBt = view.findViewById(RManager.getID(this, "bt_prev")); // 이전 버튼
        TextView nextBt = view.findViewById(RManager.getID(this, "bt_next")); // 다음 버튼

        prevBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The step is undone when it would go below 1, so pressing prev on page 1 sends no
                // request.
                currentPage--;
                if(currentPage < 1) {
                    currentPage++;
                }else{
                    requestAddressSearch();
                }

            }
        });

        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Capped by totalCount from the last response. For example, with 3 pages, pressing
                // next on page 3 undoes the step and sends nothing.
                currentPage++;
                if(currentPage > totalCount) {
                    currentPage--;
                }else{
                    requestAddressSearch();
                }

            }
        });

        builder.setView(view);
        searchDialog = builder.create();

        searchDialog.show();
    }

    private void toggleAgreeCheck(){
        agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
    }

    @Override
    public void onClick(View view) {

        // IDs are looked up by name at runtime through RManager, so they are compared one by one
        // rather than in a switch.
        int id = view.getId();

        if(id == RManager.getID(this, "ll_check")){

            toggleAgreeCheck();

        }else if(id == RManager.getID(this, "et_address")){

            showSearchDialog();

        }else if(id == RManager.getID(this, "bt_complete")){

            // The fields are checked in order: address, detail, name, phone, then consent. The
            // first empty one shows its message, takes focus and stops the submission.
            String address = addressView.getText().toString();
            if(TextUtils.isEmpty(address)){
                Toast.makeText(this, RManager.getStringID(this, "fassdk_str_error_no_address"), Toast.LENGTH_LONG).show();
                addressView.requestFocus();
                return;
            }

            String addressDetail = addressDetailInput.getText().toString();
            if(TextUtils.isEmpty(addressDetail)){
                Toast.makeText(this, RManager.getStringID(this, "fassdk_str_error_no_address_detail"), Toast.LENGTH_LONG).show();
                addressDetailInput.requestFocus();
                return;
            }

            String name = nameInput.getText().toString();
            if(TextUtils.isEmpty(name)){
                Toast.makeText(this, RManager.getStringID(this, "fassdk_str_error_no_name"), Toast.LENGTH_LONG).show();
                nameInput.requestFocus();
                return;
            }

            String phone = phoneInput.getText().toString();
            if(TextUtils.isEmpty(phone)){
                Toast.makeText(this, RManager.getStringID(this, "fassdk_str_error_no_phone"), Toast.LENGTH_LONG).show();
                phoneInput.requestFocus();
                return;
            }

            // Personal-information consent is required before anything is sent.
            if(agreeCheckBox.isChecked() == false){
                Toast.makeText(this, RManager.getStringID(this, "fassdk_str_error_no_personal_info"), Toast.LENGTH_LONG).show();
                agreeCheckBox.requestFocus();
                return;
            }

            // 전송
            WinnerInfoData winnerInfoData = new WinnerInfoData();
            winnerInfoData.address = address;
            winnerInfoData.address_detail = addressDetail;
            winnerInfoData.phone = phone;
            // The player_id is read again from ScreenPreference instead of using the value from
            // onCreate.
            winnerInfoData.player_id = ScreenPreference.getInstance(this).getMyInfo().player_id;
            winnerInfoData.player_name = name;
            // no identifies the ranking week; the rank comes from the entry matched in onCreate.
            winnerInfoData.no = rankInfo.no;
            winnerInfoData.rank = myRank.rank;
            winnerInfoData.setGift(rankInfo.gift.name);

            NetworkManager.getInstance(this).doSendWinnerAddress(winnerInfoData, new ResultListener() {
                @Override
                public void onResult(ResultMessage result) {
                    super.onResult(result);

                    // On success the week number is saved through setWinnerWeekNo. On failure the
                    // result code is shown and the form stays open so the player can retry.
                    if(result.isOK()){
                        Toast.makeText(AddressInputActivity.this, RManager.getStringID(AddressInputActivity.this, "fassdk_str_success_address"), Toast.LENGTH_LONG).show();
                        ScreenPreference.getInstance(AddressInputActivity.this).setWinnerWeekNo(rankInfo.no);
                        finish();
                    }else{
                        Toast.makeText(AddressInputActivity.this, RManager.getText(AddressInputActivity.this, "fassdk_str_error_wrong_request") + " : " + result.getResultCode(), Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the action bar is best-effort; failures are only logged.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        setContentView(RManager.getLayout(this, "fassdk_view_winner_address"));

        // Any exception in here, such as a missing extra or stored player, is logged and leaves
        // rankInfo or myRank null for the check below.
        try {
            // 현재 플레이어 정보
            String playerId = ScreenPreference.getInstance(this).getMyInfo().player_id;
            // 주간 순위 정보
            rankInfo = (WeeklyRankInfo) getIntent().getSerializableExtra("PARAM_RANK_INFO");

            // 나의 등수 확인
            Iterator<RankData> iterator = rankInfo.rank.iterator();
            while(iterator.hasNext()){
                RankData rankData = iterator.next();
                // The match ignores case, and the first matching entry wins.
                if(playerId.equalsIgnoreCase(rankData.player.player_id)){
                    myRank = rankData;
                    break;
                }
            }
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }

        if(rankInfo == null || myRank == null){ // 잘못된 정보
            Toast.makeText(this, RManager.getStringID(this, "fassdk_str_error_wrong_request"), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        ImageView iv_medal = findViewById(RManager.getID(this, "iv_medal"));
        // Rank 1 is the default; ranks 2 and 3 override it, and any other rank keeps the first
        // medal image.
        int medalImageResId = RManager.r(this, "drawable", "fassdk_rank_gift_address_medal1"); // 1등
        if(myRank.rank == 2){ // 2등
            medalImageResId = RManager.r(this, "drawable", "fassdk_rank_gift_address_medal2");
        }
        if(myRank.rank == 3){ // 3등
            medalImageResId = RManager.r(this, "drawable", "fassdk_rank_gift_address_medal3");
        }
        iv_medal.setImageResource(medalImageResId);

        ((TextView)findViewById(RManager.getID(this, "tv_user_name"))).setText(myRank.player.getPlayerName());

        TextView commentText = findViewById(RManager.getID(this, "tv_request_to_user"));
        // The congratulation text is built from the week number, the rank and the gift name, then
        // rendered as HTML.
        commentText.setText(Html.fromHtml(String.format(RManager.getText(this, "fassdk_str_congratulation_winner_2"), Integer.toString(rankInfo.no), Long.toString(myRank.rank), rankInfo.gift.name)));

        addressView = findViewById(RManager.getID(this, "et_address"));
        // The address is filled only by picking a search result; tapping this view opens the
        // search dialog.
        addressView.setOnClickListener(this);

        addressDetailInput = findViewById(RManager.getID(this, "et_address_detail"));
        nameInput = findViewById(RManager.getID(this, "et_name"));
        phoneInput = findViewById(RManager.getID(this, "et_phone"));

        // The whole row toggles the consent checkbox, not just the box itself.
        findViewById(RManager.getID(this, "ll_check")).setOnClickListener(this);

        agreeCheckBox = findViewById(RManager.getID(this, "cb_check")); // 개인정보 수집 이용동의 체크

        findViewById(RManager.getID(this, "bt_complete")).setOnClickListener(this);


    }




}
