/*
 * Adapter that shows servers and their keys in one flat list, each server followed by its keys.
 * Rows are plain TextViews with keys indented further than servers. Rows whose name equals the
 * given server name or key name are drawn in red. getServerName maps any row back to the server it
 * belongs to.
 */
package com.galravex.nemo.activities.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravex.nemo.application.config.flowserver.FlowServer;
import com.galravex.nemo.application.config.flowserver.FlowServerKey;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.List;

public class ServerSelectionListAdapter extends BaseAdapter {
    private List<FlowServer> flowServers;
    private Context context;
    private List<Object> itemList;
    private String serverName;
    private String keyName;

    public ServerSelectionListAdapter(Context context, List<FlowServer> allFlowServers, String serverName, String keyName) {

        this.context = context;
        this.serverName = serverName;
        this.keyName = keyName;
        flowServers = allFlowServers;

        // Flattening order fixes positions: server S1 with keys k1 and k2, then S2 with none,
        // gives S1, k1, k2, S2 at positions 0 to 3.
        itemList = new ArrayList<Object>();

        for(FlowServer server : allFlowServers) {
            itemList.add(server);

            for(FlowServerKey key : server.getFlowServerKeys()) {
                itemList.add(key);
            }
        }
    }

    @Override
    public int getCount() {
        return itemList.size();
    }
    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    /**
     * Walks back from position to the nearest server row; position 2 above gives S1's name. A
     * negative position skips the loop and returns "", and one past the end throws.
     */
    public String getServerName(int position) {
        for(int i=position; i >= 0; i--) {
            if(itemList.get(i) instanceof FlowServer) {
                return ((FlowServer)itemList.get(i)).getName();
            }
        }

        return "";
    }
    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call makes a new TextView.
        TextView serverNameTV = new TextView(context);
        Object item = getItem(position);
        String name;

        if (item instanceof FlowServer) {
            // Left padding of 50 for servers and 80 for keys makes keys look nested.
            serverNameTV.setPadding(50, 20, 0, 0);
            name = ((FlowServer) item).getName();
        }
        else{
            serverNameTV.setPadding(80, 20, 0, 0);
            name = ((FlowServerKey) item).getName();
        }
        serverNameTV.setText(name);

        // Matching is by name alone, so a key named like the current server is also highlighted.
        // serverName and keyName must not be null, or equals throws.
        if (serverName.equals(name) || keyName.equals(name)) {
            serverNameTV.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            serverNameTV.setTextColor(context.getResources().getColor(R.color.gray_dark));
        }

        return serverNameTV;
    }
}
