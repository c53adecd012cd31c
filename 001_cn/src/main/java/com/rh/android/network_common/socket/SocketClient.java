/*
 * Sends a request body over a plain TCP socket and returns the first line the server sends back.
 * SendMessage turns the bean's body map into JSON with Gson, stores the bean in a field and calls
 * Send. Send opens a new socket to the bean's host and port, writes the text, reads one line into
 * recMsg and closes the socket. One instance is shared through GetInstances, and errorMessage,
 * recMsg and socketBean are fields of it, so each call overwrites what the previous one left.
 * Exceptions never reach the caller; they are reported only through getErrorMessage, which is
 * reset to empty at the start of each call.
 */
package com.rh.android.network_common.socket;

import com.google.gson.Gson;
import com.rh.android.network_common.bean.SocketRequestBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketClient {
    private Gson gson = new Gson();
    private static SocketClient sClient = null;
    private Socket m_Client;
    private String errorMessage;
    private String recMsg = "";
    SocketRequestBean socketBean;

    private SocketClient() {
    }

    public static SocketClient GetInstances() {
        if (sClient == null) {
            sClient = new SocketClient();
        }
        return sClient;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private Boolean Send(String data) {
        try {
            m_Client = new Socket(socketBean.getHost(), socketBean.getPort());
            try {
                PrintWriter out = new PrintWriter(new PrintWriter(m_Client.getOutputStream()), true);
                out.println(data);
                out.flush();
                BufferedReader br = new BufferedReader(new InputStreamReader(m_Client.getInputStream()));
                recMsg = br.readLine();
                return true;
            } catch (Exception ex) {
                setErrorMessage("Exception:" + ex.getMessage());
                return false;
            } finally {
                try {
                    m_Client.shutdownInput();
                    m_Client.shutdownOutput();
                    m_Client.close();
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
            setErrorMessage("Error:" + ex.getMessage());
            return false;
        }
    }

    public <T> String SendMessage(SocketRequestBean<T> socketBean) {
        errorMessage = "";
        this.socketBean = socketBean;
        try {
            String strJson = gson.toJson(socketBean.getBodyMap());
            // Gson writes a null map as the text "null", so a null body map is sent as an empty
            // line instead.
            if (strJson == null || socketBean.getBodyMap() == null) {
                strJson = "";
            }
            // Strips one pair of surrounding quotes when at least two characters lie between them,
            // so "\"ab\"" becomes ab, while "\"a\"" is left as it is.
            if (strJson.length() > 3 && strJson.startsWith("\"") && strJson.endsWith("\"")) {
                strJson = strJson.substring(1, strJson.length() - 1);
            }
            if (!Send(strJson + "\n")) {
                return recMsg;
            }
        } catch (Exception ex) {
            setErrorMessage(recMsg + "|" + "处理接受数据异常:" + ex.getMessage());
            return recMsg;
        }
        return recMsg;
    }
}
