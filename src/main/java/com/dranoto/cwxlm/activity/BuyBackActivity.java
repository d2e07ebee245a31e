/*
 * Lets the user sell available beans back to a chosen bank card. onCreate wires the views and
 * sends two token requests, one for the bean balance and one for the card list. onNext tells the
 * replies apart by each api's method name and fills either the balance text or the card adapter.
 * Tapping a card stores it in card, and the confirm button needs it before posting the count with
 * the token and card number. A successful buy-back sets RESULT_OK, clears the count and asks for
 * the balance again.
 */
package com.dranoto.cwxlm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.adapter.BankCardAdapter;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.ByTokenApi;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BankCard;
import com.dranoto.cwxlm.listener.ItemActionListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 回购: sells available beans back to one of the user's bank cards; the buy-back records are a tap
 * away. After a buy-back the screen ends with RESULT_OK.
 */
public class BuyBackActivity extends BaseActivity implements HttpOnNextListener, ItemActionListener, View.OnClickListener {
    /**
     * Session token from MyApplication, read once in onCreate and sent with each of the three
     * requests.
     */
    private String token;
    /**
     * One manager sends all three requests, and every reply comes back to onNext or onError of
     * this activity.
     */
    private HttpManager requestManager;
    private ByTokenApi beanApi;
    private ByTokenApi cardApi;
    /**
     * Its parameter map is rebuilt on each valid confirm, so it carries the card and count of that
     * tap.
     */
    private SimplePostApi buyBackApi;
    private BankCardAdapter cardAdapter;
    /**
     * The card picked in the list; null until the user taps one, and confirm will not post while
     * it is null.
     */
    private BankCard card;
    private TextView availableText;
    private TextView cardText;
    private EditText countInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_back);
        token = ((MyApplication) getApplication()).getToken();
        Toolbar toolbar = findView(R.id.toolbar_buy_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        availableText = findView(R.id.tv_buyback_available);
        cardText = findView(R.id.tv_buyback_card);
        countInput = findView(R.id.ed_buyback_count);
        RecyclerView cards = findView(R.id.rv_bank_cards);
        cards.setLayoutManager(new LinearLayoutManager(this));
        cardAdapter = new BankCardAdapter(this);
        cardAdapter.setItemClickListener(this);
        cards.setAdapter(cardAdapter);
        findView(R.id.btn_buyback_confirm).setOnClickListener(this);
        findView(R.id.tv_buyback_record).setOnClickListener(this);

        requestManager = new HttpManager(this, this);
        beanApi = new ByTokenApi("cxcyd");
        beanApi.setToken(token);
        cardApi = new ByTokenApi("yhkList");
        cardApi.setToken(token);
        // The card list loads without a progress indicator.
        cardApi.setShowProgress(false);
        buyBackApi = new SimplePostApi();
        buyBackApi.setFun("huigou");
        // onNext handles each reply on its own, so the order in which these two come back does not
        // matter.
        requestManager.doHttpDeal(beanApi);
        requestManager.doHttpDeal(cardApi);
    }

    @Override
    public void onClick(View v) {
        // The records link is checked first, so it works with no card or count. Any other click is
        // the confirm button, which checks the card first and then the count.
        if (v.getId() == R.id.tv_buyback_record) {
            startActivity(new Intent(this, BuyBackRecordActivity.class));
        } else if (card == null) {
            Toast.makeText(this, R.string.hint_choose_bank_card, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(countInput.getText())) {
            countInput.setError(getString(R.string.hint_buyback_count));
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("token", token);
            params.put("bank_number", card.getBank_number());
            // The count is sent as the raw text; only emptiness is checked here.
            params.put("num", countInput.getText().toString());
            buyBackApi.setParamMap(params);
            requestManager.doHttpDeal(buyBackApi);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position indexes the adapter's current list, the one last set from the card reply in
        // onNext.
        card = cardAdapter.getCards().get(position);
        String number = card.getBank_number();
        // Shows the bank and the last four characters of the number; for example, a number ending
        // 1234 reads as "<bank> **** 1234". The number must have at least four characters.
        cardText.setText(card.getBank() + " **** " + number.substring(number.length() - 4));
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onNext(String result, String method) {
        JSONObject resultJson = JSONObject.parseObject(result);
        // Bean and card replies with a nonzero error are dropped without a message, leaving the
        // old text or list in place.
        if (method.equals(beanApi.getMothed()) && resultJson.getIntValue("error") == 0) {
            // Shows userCyd_d of the data object as a double, for example 12.5.
            availableText.setText(String.valueOf(resultJson.getJSONObject("data").getDouble("userCyd_d")));
        } else if (method.equals(cardApi.getMothed()) && resultJson.getIntValue("error") == 0) {
            cardAdapter.setCards(resultJson.getJSONArray("data").toJavaList(BankCard.class));
        } else if (method.equals(buyBackApi.getMothed())) {
            if (resultJson.getIntValue("error") == 0) {
                // setResult does not finish the screen, so RESULT_OK reaches the caller whenever
                // the screen later ends.
                setResult(RESULT_OK);
                countInput.setText("");
                Toast.makeText(this, R.string.toast_buyback_success, Toast.LENGTH_SHORT).show();
                // Asks for the balance again so the available text shows what is left after the
                // sale.
                requestManager.doHttpDeal(beanApi);
            } else {
                Toast.makeText(this, resultJson.getString("info"), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        // A failure of any of the three requests ends here with the library's display message.
        Toast.makeText(this, e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
    }
}
