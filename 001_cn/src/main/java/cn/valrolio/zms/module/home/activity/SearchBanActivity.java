/*
 * Looks up an approval case in two ways. The first button sends the typed case number to the
 * GetApproveDetails web method over HTTP GET. It parses the XML reply into a DOM with DOCTYPE
 * declarations refused, writes the DOM back out as text, and cuts the text between twelve of the
 * openTags/closeTags pairs into strs, which goes to SearchJieguoActivity with TAG "yes". When a
 * tag cannot be cut out, the result screen opens with TAG "no" instead. The second button calls
 * the Search3 SOAP method with searchType 1 and the other field's text, then lists every property
 * of ApproveSearchResults in tv_content, one per line.
 */
package cn.valrolio.zms.module.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.zhms.R;
import cn.valrolio.zms.base.activity.BaseActivity;
import cn.valrolio.zms.base.wapi.HttpRequestCallback;
import cn.valrolio.zms.base.wapi.WAPI;
import cn.valrolio.zms.common.util.DDResult;
import cn.valrolio.zms.common.util.ToastUtil;
import cn.valrolio.zms.module.pub.util.WebServiceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SearchBanActivity extends BaseActivity {

    private EditText et_ban,et_shen,et_cs;
    private Button btn_cha1,btn_cha2;
    
    
    /**
     * Field values cut from the last detail reply, in tag order; cleared before each fill and sent
     * as the LIST extra.
     */
    List<String> strs = new ArrayList<String>();
    
    List<String> t =new ArrayList<String>();
    List<String> t1 =new ArrayList<String>();
    private TextView tv_content;
    
	/**
	 * Opening tags in the detail XML; closeTags holds the matching closing tags at the same indexes.
	 */
	String[] openTags = {
       "<GscOrganCodeIdOfGscProjectCreate>", //1
       "<GscApproveProjectName>",  //2 
       "<NetQueryAccount>",  //3
       "<GscPubUserName>",  //4
       "<GscDeputyPubUserName>",  //5
       "<GscUserNameOfGscProjectCreate>",  //6
       "<DateTimeOfGscAccCreate1>",  //7
       "<GscAcceptProjectIsAgreed>",  //8
       "<GscApproveUndertakeMethodCodeId>",  //9
       "<GscApprovePromiseLimitDayNum>",  //10
       "<GscApproveLegalLimitDayNum>",  //11
       "<GscAccInspect_GscAplInspectResultCodeId>",  //12
       "<GscOrganNameOfGscProjectCreate>"  //13
    };
    String[] closeTags = {
       "</GscOrganCodeIdOfGscProjectCreate>", //1
       "</GscApproveProjectName>",  //2 
       "</NetQueryAccount>",  //3
       "</GscPubUserName>",  //4
       "</GscDeputyPubUserName>",  //5
       "</GscUserNameOfGscProjectCreate>",  //6
       "</DateTimeOfGscAccCreate1>",  //7
       "</GscAcceptProjectIsAgreed>",  //8
       "</GscApproveUndertakeMethodCodeId>",  //9
       "</GscApprovePromiseLimitDayNum>",  //10
       "</GscApproveLegalLimitDayNum>",  //11
       "</GscAccInspect_GscAplInspectResultCodeId>",  //12
       "</GscOrganNameOfGscProjectCreate>"  //13
    };
    
    /**
     * Hint line under the inputs that describes the case number format.
     */
    private TextView textt;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ban);

        initTitle();

        initView();

        initData();

        setListener();
    }


    @Override
    public void initTitle() {
        setTitle("办件查询");
        setTitleLeft();
    }

    @Override
    public void initView() {

        et_ban = (EditText) findViewById(R.id.et_ban);
        et_shen = (EditText) findViewById(R.id.et_shen);
        et_cs = (EditText) findViewById(R.id.et_cs);
        et_cs.setFocusable(true);
        et_cs.setFocusableInTouchMode(true);
        btn_cha1 = (Button) findViewById(R.id.btn_cha1);
        btn_cha2 = (Button) findViewById(R.id.btn_cha2);
        tv_content = (TextView) findViewById(R.id.tv_content);
        
		textt = (TextView) findViewById(R.id.textt);
		// The hint reads: the query number is 16 letters and digits, split by "-" every four
		// characters.
		textt.setText("查询号是16位字母及数字组成.每隔四位以\"-\"进行分隔");   
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
    	btn_cha1.setOnClickListener(this);
    	btn_cha2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        	
        	case R.id.btn_cha1:
        		
        		// An empty case number only shows a toast asking for one (请输入查询单号) and sends no
        		// request.
        		if(et_ban.getText().toString() ==null || "".equals(et_ban.getText().toString())){
        			ToastUtil.showToast("请输入查询单号");
        		}else{
        		
		        	// The typed number is URL-encoded into the approveID query parameter.
		        	String url = "http://203.0.113.10/gibws/Approve_Services.asmx/GetApproveDetails?approveID=" +Uri.encode(et_ban.getText().toString()); 
		
					WAPI.executeGetHtmlContentHttpRequest( url,
		                    null, new HttpRequestCallback() {
		                        @Override
		                        public void onFinished(DDResult result, Object data) {
		                        	// The whole reply body is treated as one XML document.
		                        	String xmlStr = result.getResponseString(); 
		                        	
		            				// 创建StringReader对象，并引用xmlStr字符串
		            				StringReader sr=new StringReader(xmlStr);
		            				// 创建InputSource对象，并将sr作为参数传入其中
		            				InputSource is=new InputSource(sr);
		            				DocumentBuilderFactory factory;
		            				DocumentBuilder builder = null;
		            				Document doc = null;
		            				factory = DocumentBuilderFactory.newInstance();
		            				// 禁止DOCTYPE声明，防止外部实体注入
		            				try {
		            					// If the parser rejects this feature, the exception is
		            					// only printed and parsing goes on.
		            					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		            				} catch (ParserConfigurationException e1) {
		            					e1.printStackTrace();
		            				}
		            				try {
		            					builder = factory.newDocumentBuilder();
		            				} catch (ParserConfigurationException e1) {
		            					e1.printStackTrace();
		            				}
		            				try {
		            					doc = builder.parse(is);
		            				} catch (SAXException e) {
		            					e.printStackTrace();
		            				} catch (IOException e) {
		            					e.printStackTrace();
		            				}
		            				// 解析成字符串输出
		            				TransformerFactory tf = TransformerFactory.newInstance();
		            				Transformer t = null;
		            				try {
		            					t = tf.newTransformer();
		            				} catch (TransformerConfigurationException e) {
		            					e.printStackTrace();
		            				}
		            				t.setOutputProperty(OutputKeys.ENCODING,"GB23121");
		            				ByteArrayOutputStream bos = new ByteArrayOutputStream();
		            				try {
		            					// The tag search below runs on this serialized copy of the
		            					// parsed document, not on the raw reply string.
		            					t.transform(new DOMSource(doc), new StreamResult(bos));
		            				} catch (TransformerException e) {
		            					e.printStackTrace();
		            				}
		            				
		            				String serializedXml = bos.toString();
		            				
		            				// strs is a field, so the rows from the previous query are
		            				// removed first.
		            				strs.clear();
		            				//办件结果
		            		        for(int i = 0 ;i<12;i++){
		            		        	// i + 1 runs from 1 to 12, so the twelve tag pairs after
		            		        	// the first are read in order, and strs holds twelve
		            		        	// entries on success.
		            		        	String jieguo ;
		            		        	
		            		        	try{
		            		        		// The cut starts at the opening tag and stops just
		            		        		// before the closing one. If either tag is absent,
		            		        		// indexOf gives -1 and substring throws; the catch
		            		        		// then opens the result screen with TAG "no" and
		            		        		// returns without sending LIST.
		            		        		jieguo = serializedXml.substring(serializedXml.indexOf(openTags[i+1]), serializedXml.indexOf(closeTags[i+1]));
		            		        	}catch(Exception e){
		            		        		Intent it = new Intent(SearchBanActivity.this , SearchJieguoActivity.class);
			    	                		it.putExtra("TAG", "no");  
			    	                		startActivity(it);
		            		        		return ;
		            		        	}
		            		        	// Splitting at '>' separates the tag from its text.
		            		        	// "<GscApproveProjectName>ABC" yields two parts and ABC is
		            		        	// stored. An empty element, cut as
		            		        	// "<GscApproveProjectName>", yields one part, so an empty
		            		        	// string is stored.
		            		        	String[] parts =jieguo.split(">");
		            		        	if(parts.length==2){
		            			            strs.add(parts[1]);
		            		        	}else{
		            		        		strs.add("");
		            		        	}
		            					
		            		        }
			                		
			                		Intent it = new Intent(SearchBanActivity.this , SearchJieguoActivity.class);
			                		// The cast holds because strs is created as an ArrayList.
			                		it.putStringArrayListExtra("LIST", (ArrayList<String>) strs);  
			                		it.putExtra("TAG", "yes");  
			                		startActivity(it);
		                        }
		                    });
        		}
			        break;
		            
			  case R.id.btn_cha2:
				 
				    HashMap<String,String> params = new HashMap<String, String>();

			        // searchType is fixed at 1, and Key carries the other field's text as typed,
			        // so an empty field is sent as an empty key.
			        params.put("searchType", "1");
			        params.put("Key", et_shen.getText().toString());
			        WebServiceUtils.callWebService("http://203.0.113.10/gibws/Approve_Services.asmx", "Search3", params,new WebServiceUtils.WebServiceCallBack() {
					    @Override
					    public void callBack(SoapObject result) {
					    	
					    	if(result!=null){
					    		
					    		// Only the ApproveSearchResults property of the reply is read.
					    		SoapObject detail = (SoapObject)result.getProperty("ApproveSearchResults");
						        StringBuilder sb = new StringBuilder();
	
								for(int i = 0; i<detail.getPropertyCount() ; i++ ){
						           // Each child property is appended in its string form followed
						           // by a CRLF, giving one result per line.
						           sb.append(detail.getProperty(i)).append("\r\n");
						          
								}	
								tv_content.setText(sb.toString());
					    	}else{
								// A null result shows the toast 获取数据错误 (error getting data) and
								// leaves tv_content as it was.
								Toast.makeText(SearchBanActivity.this, "获取数据错误", Toast.LENGTH_SHORT).show();
					    	}
					    }

			        	
			        });
			        break;
			 }
	
    }
    
    
}
