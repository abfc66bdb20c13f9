/*
 * Shows one of two fixed HTML legal texts in a scrollable TextView, chosen by a string extra named
 * "Type" in the launching intent. onCreate inflates the layout and passes that extra to initView.
 * initView stores it in contentType and puts it into request parameters. It then shows a
 * non-cancelable progress dialog, picks the hard-coded text that matches, renders it with
 * Html.fromHtml, and dismisses the dialog. All of this runs synchronously on the UI thread during
 * onCreate.
 */
package com.telnovan.logisticsdriver.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.telnovan.logisticsdriver.BaseActivity;
import com.telnovan.logisticsdriver.R;
import com.loopj.android.http.RequestParams;

/**
 * Display-only screen whose single job is filling R.id.tv_content from the intent's "Type" value;
 * it keeps no state beyond the two fields below.
 */
public class RegistContentActivity extends BaseActivity {

    /**
     * Created and shown in initView, then dismissed at the end of the same call, so it is only
     * open during that one synchronous pass.
     */
    ProgressDialog progressDialog;
    /**
     * Copy of the "Type" extra, assigned at the start of initView before any other work so it
     * holds the requested type for the rest of the activity.
     */
    private String contentType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView runs, because initView looks up R.id.tv_content
        // and would get null if no content view had been inflated yet.
        setContentView(R.layout.activity_regist_content);
        // Precondition: the starting intent must carry extras with a "Type" string, since the
        // bundle and the string are both dereferenced without any checks.
        Bundle bundle = this.getIntent().getExtras();
        initView(bundle.getString("Type"));
    }

    /**
     * Takes the content type key, records it, builds parameters carrying it, shows the loading
     * dialog, picks and renders the matching text, then closes the dialog.
     */
    private void initView(String type) {
        contentType = type;
        // The type goes into the parameters under the key "contentType" and then through the
        // inherited setCommonParams; these params are local to this method.
        RequestParams params = new RequestParams();
        params.put("contentType",contentType);
        setCommonParams(params);
        // setCancelable(false) stops the back key from closing the dialog, so only the dismiss
        // call at the end of this method removes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("로딩 중..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The cast is needed because findViewById here returns a plain View.
        TextView text = (TextView)this.findViewById(R.id.tv_content);
        String content;
        // Matching is exact and case-sensitive: "personaldata" picks the consent form,
        // "locationdata" picks the location terms, and any other value such as "PersonalData"
        // falls through to the fallback. Because equals is called on type, a null type throws
        // instead of reaching the fallback.
        if(type.equals("personaldata")){
            // The consent form is one HTML string joined from literal pieces with +. The &lsquo;
            // and &rsquo; entities become typographic single quotes once Html.fromHtml parses the
            // string.
            content = "<p style=\"text-align: center;\"><strong><small>개인정보 수집 및 이용 동의서</small></strong></p>\n" +
                    "<p><small>가나물산 주식회사(이하 &lsquo;회사&rsquo;라 합니다)는 가나물산 배송 APP(운전자용) / 영문명: HK Delivery(Ver. Driver) 에서 제공되는 위치정보 기반 서비스 이용과 관련하여 아래와 같이 귀하의 개인(위치)정보를 수집 및 이용하고자 하오니, 내용을 숙지하신 후 동의 여부를 표시해 주시기 바랍니다.</small></p>\n" +
                    "<p><strong><small>0. 개인정보 수집 및 이용 동의(필수)</small></strong><br />- 항목 : 이름, 전화번호, 단말기 고유 식별번호, 단말기 기종<br />- 수집목적 : 위치정보 기반 배송 이력 관리<br />- 보유기간 : 회원 탈퇴 시까지<br />귀하는 위 개인정보 수집 및 이용에 대한 동의를 거부할 권리가 있습니다. 그러나 동의를 거부할 경우 위치정보 기반 배송 이력 관리 기능 사용에 제한을 받을 수 있습니다.</p>\n" +
                    "<p><strong><small>1. 위치정보 이용약관 동의</small></strong> <br />위치정보 이용약관의 내용은 가나물산 배송 APP(운전자용) 에서 그 내용을 확인하실 수 있습니다.</p>\n" +
                    "<p><br /><strong>2. 회사가 제공하는 위치정보 기반 서비스 내용</strong> <br />(1) 위치기반서비스 내용 <br />회사에서 제공하는 위치정보 기반 서비스는 사용자의 이동 경로 및 위치, 휴대전화 단말기 위치에 따른 배송차량의 운행 경로 및 배송소요시간 등을 알려주기 위한 것으로, 사용자의 위치 정보는 휴대전화 GPS 정보를 조회하여 파악<br />(2) 개인위치정보 수집 방법 및 수집 정보 <br />수집 정보는 휴대전화 GPS 정보를 통해 획득한 곳의 위경도 좌표, 좌표 상의 지역명, &lsquo;배송 시작&rsquo; 및 &lsquo;하차 완료&rsquo; 시 촬영한 사진파일로, 좌표 수집 방법은 APP 기능 &lsquo;배송 중&rsquo; 상태일 경우 30분 단위로 자동 수집되고 &lsquo;배송 시작&rsquo;, &lsquo;목적지 도착&rsquo;, &lsquo;하차 완료&rsquo; 상태 처리 시 수집</p>\n" +
                    "<p><br /><strong>3. 기타사항</strong> <br />회사의 상호, 주소, 전화번호 / 개인위치정보주체 및 법정대리인의 권리와 그 행사방법 / 회사가 제공하는 위치기반서비스의 상세내용 / 위치정보 이용&bull;제공사실 확인자료의 보유근거 및 보유기간 등은 회사의 위치정보 이용약관에 기재된 바에 따릅니다.</p>";
        }else if(type.equals("locationdata")){
            // Straight quotes inside this text are escaped as \" for Java, while typographic
            // quotes use HTML entities such as &ldquo;. Html.fromHtml turns those entities back
            // into characters.
            content = "<p style=\"text-align: center;\"><strong><small>위치정보 이용약관</small></strong></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제1조 (목적)</small></strong><br /><small>이 약관은 가나물산 주식회사(이하 \"회사\"라고 합니다)가 운영하는 스마트폰 등 이동통신기기를 통해 제공되는 모바일 애플리케이션(이하 &ldquo;앱&rdquo;이라고 합니다)을 통하여 제공하는 &ldquo;위치정보 기반 배송이력 관리&rdquo; 서비스의 이용과 관련하여 회사와 개인위치정보주체와의 권리와 의무 및 책임사항, 기타 필요한 사항을 규정함을 그 목적으로 합니다. <br />1. 가나물산 배송 APP(운전자용) / 영문명: HK Delivery (Ver. Driver)</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제2조 (정의)</small></strong><br /><small>① 이 약관에서 사용하는 용어의 정의는 다음과 같습니다. <br />1. &ldquo;위치정보 기반 배송이력 관리&rdquo; 서비스 : 회원의 모바일 기기로부터 수집한 위치 정보를 활용하여 배송차량의 운행 경로 및 배송소요시간 등 배송 이력을 회원에게 무상으로 제공하는 관련 제반 서비스를 말합니다.<br />2. 회원 : 앱의 이용약관을 승인하고 회사와 서비스이용계약을 체결한 자로서 이 약관에 동의한 자를 말합니다.<br />② 제1항에서 정의되지 않은 이 약관상의 용어의 의미는 관계법령, 앱의 이용약관 또는 상관례에 의합니다.</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제3조 (약관의 명시와 개정 등)</small></strong><br /><small>① 회사는 이 약관을 회원이 쉽게 알 수 있도록 &ldquo;위치정보 기반 배송이력 관리&rdquo; 서비스(이하 &ldquo;서비스&rdquo;라고 합니다)가 제공되는 앱의 초기서비스 화면에 게시합니다. 다만, 약관의 내용은 이용자가 연결화면을 통하여 볼 수 있도록 할 수 있습니다.<br />② 회사는 &ldquo;약관의 규제에 관한 법률&rdquo;, &ldquo;위치정보의 보호 및 이용 등에 관한 법률&rdquo;, &ldquo;정보통신망 이용촉진 및 정보보호 등에 관한 법률&rdquo;, &ldquo;전기통신기본법&rdquo;, &ldquo;전기통신사업법&rdquo; 등 관련법령을 위반하지 않는 범위 내에서 이 약관을 개정할 수 있습니다. 회사가 약관을 개정하는 경우에는 개정된 약관의 적용일자 및 개정사유를 명시하여 현행약관과 함께 제1항의 방법으로 그 적용일자 7일 전부터 적용일자 전일까지 공지합니다. 다만, 회원의 권리&bull;의무에 중대한 영향을 주는 변경인 경우에는 그 적용일자 30일 전부터 적용일자 전일까지 공지합니다.<br />③ 회사가 전항에 따라 개정약관을 공지한 경우 회원이 개정약관 적용일자 이전까지 명시적으로 거부의 의사표시를 하지 않은 경우에는 개정약관에 동의한 것으로 봅니다.<br />라. 이 약관에서 정하지 아니한 사항이나 해석에 대해서는 회사의 서비스 이용약관 및 개인정보처리방침 등 회사 지침, 관계법령 또는 상관례에 의합니다. 회원은 회사가 제공하는 서비스를 이용함에 있어 관련법령을 모두 준수하여야 하고, 이 약관의 규정을 들어 관련법령 위반에 대한 면책을 주장할 수 없습니다.</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제4조 (서비스의 내용)</small></strong><br /><small>① 회원은 앱을 통해 &lsquo;배송 시작&rsquo;, &lsquo;배송 중&rsquo;, &lsquo;목적지 도착&rsquo;, &lsquo;하차 완료&rsquo; 단계별 수집한 위치 정보를 자유로이 열람할 수 있습니다. <br />② 회사는 제1항에 따른 정보열람 서비스를 회원이 효율적으로 이용할 수 있도록 하기 위하여 배송이력 조회 등의 서비스를 제공할 수 있습니다. <br />③ 위치정보 기반 서비스의 이용요금은 무료입니다.</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제5조 (서비스의 변경 및 중지)</small></strong><br /><small>① 회사는 위치정보사업자의 정책변경 등과 같이 회사의 제반 사정 또는 법률상의 장애 등으로 서비스를 유지할 수 없는 경우 서비스의 전부 또는 일부를 제한, 변경하거나 중지할 수 있습니다.<br />② 회사가 제1항에 의해 서비스를 중단하는 경우에는 사전에 인터넷 등에 공지하거나 회원에게 통지하여야 합니다.</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제6조 (개인위치정보의 이용 또는 제공)</small></strong><br /><small>① 회사는 위치정보의 보호 및 이용 등에 관한 법률 제16조 제2항에 근거하여 회원에 대한 위치정보 수집ㆍ이용ㆍ제공사실 확인자료를 위치정보시스템에 자동으로 기록하며, 해당 자료는 동의 시로부터 1년간 보관합니다.<br />② 회사는 개인위치정보를 회원의 동의 없이 회원의 개인위치정보를 제3자에게 제공하지 아니하며, 제3자 제공 서비스를 제공하는 경우에는 제공 받는 자, 제공목적, 제공할 정보의 내용을 사전에 회원에게 고지하고 동의를 받습니다. <br />③ 회사는 개인위치정보를 회원이 지정하는 제3자에게 제공하는 경우에는 개인위치정보를 수집한 당해 통신 단말장치 또는 회원의 전자우편주소로 매회 회원에게 제공받는 자, 제공일시 및 제공목적을 즉시 통보합니다. 단, 아래 각 호의 1에 해당하는 경우에는 회원이 미리 특정하여 지정한 통신단말장치 또는 전자우편주소로 통보합니다.<br />1. 개인위치정보를 수집한 당해 통신단말장치가 문자, 음성 또는 영상의 수신기능을 갖추지 아니한 경우<br />2. 회원이 개인위치정보를 수집한 당해 통신단말장치 외의 통신단말장치 또는 전자<br />우편주소 등으로 통보할 것을 미리 요청한 경우</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제7조 (개인위치정보주체의 권리)</small></strong><br /><small>① 회원은 개인위치정보 수집의 범위 및 이용약관의 내용 중 일부 또는 개인위치정보의 이용ㆍ제공 목적, 제공받는 자의 범위 및 위치기반서비스의 일부에 대하여 동의를 유보할 수 있습니다.<br />② 회원은 회사에 대하여 언제든지 개인위치정보의 수집ㆍ이용ㆍ제공에 대한 동의의 전부 또는 일부를 철회할 수 있습니다. 이 경우 회사는 수집한 개인위치정보 및 위치정보의 수집ㆍ이용ㆍ제공사실 확인자료를 파기합니다(다만, 동의의 일부를 철회하는 경우에는 철회하는 부분의 개인위치정보 및 위치정보 수집ㆍ이용ㆍ제공사실 확인자료에 한합니다).<br />③ 회원은 회사에 대하여 언제든지 개인위치정보의 수집ㆍ 이용ㆍ제공의 일시적인 중지를 요구할 수 있으며, 회사는 이를 거절할 수 없고 이를 위한 기술적 수단을 갖추고 있습니다.<br />④ 회원은 회사에 대하여 아래 각 호의 자료에 대한 열람 또는 고지를 요구할 수 있고, 당해 자료에 오류가 있는 경우에는 그 정정을 요구할 수 있습니다. 이 경우 회사는 정당한 사유 없이 회원의 요구를 거절할 수 없습니다.<br />1. 본인에 대한 위치정보 수집, 이용, 제공사실 확인자료<br />2. 본인의 개인위치정보가 위치정보의 보호 및 이용 등에 관한 법률 또는 다른 법률 규정에 의하여 제3자에게 제공된 이유 및 내용<br />⑤ 회원은 이 약관 부칙 제2조에 기재된 연락처 등을 이용하여 회사를 상대로 제①항 내지 제④항의 권리를 행사할 수 있습니다.</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제8조 (법정대리인의 권리)</small></strong> <br /><small>① 회사는 14세 미만의 회원에 대해서는 개인위치정보를 이용한 위치기반서비스 제공 및 개인위치정보의 제3자 제공에 대한 동의를 당해 회원과 당해 회원의 법정대리인으로부터 동의를 받아야 합니다. 이 경우 법정대리인은 제7조에 의한 회원의 권리를 모두 가집니다.<br />② 법정대리인은 14세 미만 아동의 개인위치정보를 수집ㆍ이용ㆍ제공에 동의하는 경우 동의유보권, 동의철회권 및 일시중지권, 열람ㆍ고지요구권을 행사할 수 있습니다. <br />③ 회사는 14세 미만의 아동의 개인위치정보 또는 위치정보 이용&bull;제공사실 확인자료를 이용약관에 명시 또는 고지한 범위를 넘어 이용하거나 제3자에게 제공하고자 하는 경우에는 14세미만의 아동과 그 법정대리인의 동의를 받아야 합니다. 단, 아래의 경우는 제외합니다.<br />1. 위치정보 및 위치기반서비스 제공에 따른 요금정산을 위하여 위치정보 이용, 제공사실 확인자료가 필요한 경우<br />2. 통계작성, 학술연구 또는 시장조사를 위하여 특정 개인을 알아볼 수 없는 형태로 가공하여 제공하는 경우</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제9조 (8세 이하의 아동 등의 보호의무자의 권리)</small></strong> <br /><small>① 회사는 아래의 경우에 해당하는 자(이하 &ldquo;8세 이하의 아동&rdquo;등이라 한다)의 보호의무자가 8세 이하의 아동 등의 생명 또는 신체보호를 위하여 개인위치정보의 이용 또는 제공에 동의하는 경우에는 본인의 동의가 있는 것으로 봅니다.<br />1. 8세 이하의 아동<br />2. 금치산자<br />3. 장애인복지법 제2조제2항제2호의 규정에 의한 정신적 장애를 가진 자로서 장애인 고용촉진 및 직업재활법 제2조제2호의 규정에 의한 중증장애인에 해당하는 자(장애인복지법 제29조의 규정에 의하여 장애인등록을 한 자에 한한다)<br />② 8세 이하의 아동 등의 생명 또는 신체의 보호를 위하여 개인위치정보의 이용 또는 제공에 동의를 하고자 하는 보호의무자는 서면동의서에 보호의무자임을 증명하는 서면을 첨부하여 회사에 제출하여야 합니다.<br />③ 보호의무자는 8세 이하의 아동 등의 개인위치정보 이용 또는 제공에 동의하는 경우 개인위치정보주체 권리의 전부를 행사할 수 있습니다.</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제10조 (위치정보관리책임자의 지정)</small></strong><br /><small>① 회사는 위치정보를 적절히 관리&bull;보호하고 개인위치정보주체의 불만을 원활히 처리할 수 있도록 실질적인 책임을 질 수 있는 지위에 있는 자를 위치정보관리책임자로 지정해 운영합니다. <br />② 위치정보관리책임자는 위치기반서비스를 제공하는 부서의 부서장으로서 구체적인 사항은 이 약관의 부칙에 따릅니다.</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제11조 (손해배상 등)</small></strong> <br /><small>① 회사가 위치정보의 보호 및 이용 등에 관한 법률 제15조 내지 제26조의 규정을 위반한 행위로 회원에게 손해가 발생한 경우 회원은 회사에 대하여 손해배상 청구를 할 수 있습니다. 이 경우 회사는 고의, 과실이 없음을 입증하지 못하는 경우 책임을 면할 수 없습니다.<br />② 회사는 회원의 귀책사유로 인한 서비스 이용의 장애에 대하여는 책임을 지지 않습니다. <br />③ 회사는 회사 또는 다른 회원이 게재한 정보, 자료, 사실의 정확성 및 신뢰성 등을 보증하지 않으며, 이를 신뢰함으로써 회원 기타 제3자가 입은 손해에 대하여 책임을 지지 않습니다.</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제12조 (준거법 및 관할법원)</small></strong> <br /><small>이 약관과 관련하여 발생하는 일체의 분쟁은 대한민국 법령을 준거법으로 하며, 회사와 회원간 발생한 분쟁에 관한 소송은 민사소송법상의 관할법원에 제소합니다.</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제13조 (기타)</small></strong> <br /><small>① 회사는 회원이 제기하는 정당한 의견이나 불만을 반영하고 그 문제를 해결하고 회원 상호간의 분쟁을 조정하기 위하여 고객센터를 설치, 운영합니다. 회사는 회원으로부터 제기되는 불만사항 및 의견이 정당하다고 판단되는 경우 이를 신속하게 처리하며, 즉시처리가 곤란한 경우에는 그 사유와 처리기간을 통보합니다.<br />② 위치정보와 관련된 분쟁에 대하여 당사자간 협의가 이루어지지 아니하거나 협의를 할 수 없는 경우에 개인정보보호법 제43조의 규정에 의한 개인정보 분쟁조정위원회에 조정을 신청할 수 있다.<br />③ 회사정보 <br />1. 상호 : 가나물산 주식회사 <br />2. 소재지 : 서울시 예시구 예시로 1(예시동) 가나물산 빌딩 <br />3. 대표이사 : 김철수<br />4. 사업자 등록번호 : 220-88-02784</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>부 칙</small></strong></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제1조 (적용일자)</small></strong> <br /><small>1. 이 약관은 2018년 5월 18일부터 적용됩니다.</small></p>\n" +
                    "<p style=\"text-align: left;\"><br /><strong><small>제2조 (위치정보관리책임자의 정보)</small></strong> <br /><small>위치정보관리책임자는 2018년 5월 18일을 기준으로 다음과 같이 지정합니다.<br />1. 성명소속 : 홍 길 동 한국판매물류팀<br />2. 직책성명(직급) : 상무보<br />3. 연락처대표전화 : 전화번호 02-0000-0000 / 이메일 주소 privacy@company.example / 팩스번호 02-0000-0001</small></p>";
        }else{
            // The fallback is plain text with no tags, so Html.fromHtml shows it unchanged as one
            // line.
            content = "데이터 없음";
        }

        // Html.fromHtml turns the markup into a styled Spanned, for example bold for strong,
        // smaller text for small and line breaks for br and p, so setText receives styled text and
        // not the raw tags.
        text.setText(Html.fromHtml(content));
        // ScrollingMovementMethod lets the TextView scroll its own text when the long terms are
        // taller than the view, without an enclosing ScrollView.
        text.setMovementMethod(new ScrollingMovementMethod());
        // Everything above runs on the UI thread, so the dialog is unlikely to be drawn before it
        // is dismissed.
        progressDialog.dismiss();
    }

}
