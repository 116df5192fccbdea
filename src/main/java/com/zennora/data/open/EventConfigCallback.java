/*
 * Handles the response to a policy-config request: on success it parses the protobuf payload into
 * ConfigItem records, saves them through EventDatabase and stores the message's group name as the
 * config version. The cursor flag picks between a bulk insert and a per-item update-or-insert.
 * Each entry's url_, author_ and description_ become the item's three constructor values, and
 * entries whose numbers do not parse are skipped. Whatever the outcome, another request is
 * scheduled an hour later.
 */
package com.zennora.data.open;

import com.elbebex.core.configuration.ConfigService;

import java.util.ArrayList;
import java.util.List;

public final class EventConfigCallback implements ConfigListener{
    final ConfigService configService;
    public EventConfigCallback(ConfigService paramService)
    {
        this.configService = paramService;
    }

    @Override
    public final void onResponse(NetResult netResult) {
        if (netResult.success)
        {
            ResponseData httpData = (ResponseData)netResult.result;
            try
            {
                ApListOuterClass.ApListMessage apLists = ApListOuterClass.ApListMessage.parseFrom(httpData.data);
                ArrayList<ConfigItem> cfg = new ArrayList();
                // A cursor of exactly "1" selects the bulk-insert path below; any other value,
                // including null, selects per-item saving.
                boolean hasNext = "1".equals(apLists.cursor_);
                for (int i = 0; i < apLists.entries_.size(); ++i)
                {
                    ApListOuterClass.ApSummary apSummary = apLists.entries_.get(i);

                    if (apSummary != null)
                    {
                        try
                        {
                            // Each entry has its own try, so an entry whose author_ or
                            // description_ is not numeric is skipped and the rest still load.
                            cfg.add(new ConfigItem(apSummary.url_,
                                    Integer.parseInt(apSummary.author_), Long.parseLong(apSummary.description_)));
                        } catch (Exception ex) {
                        }
                    }
                }
                // A non-numeric group name throws here, before anything is saved, and the outer
                // catch swallows it, so the parsed items are dropped.
                int idCfg = Integer.valueOf(apLists.groupName_);
                if (hasNext) {
                    // bulkSaveEvents returns the provider's inserted-row count, and zero leaves
                    // the stored version unchanged.
                    boolean successSaved = EventDatabase.getInstance(configService).bulkSaveEvents(cfg)!= 0;
                    if (successSaved)
                    {
                            ConfigService.storeVersion(this.configService, idCfg);
                    }
                }
                else
                {
                    // This path updates rows that already exist instead of inserting duplicates,
                    // and it stores the version without checking a result.
                    EventDatabase.getInstance(configService).saveEvents(cfg);
                    ConfigService.storeVersion(this.configService, idCfg);
                }
            }
            catch (Exception e)
            {

            }
        }

        // 3600000 ms is one hour; this runs after failed responses and swallowed exceptions too,
        // so polling continues.
        ConfigService.getRequestHandler(this.configService).scheduleRequest(3600000L);

    }
}
