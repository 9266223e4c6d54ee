package com.zenvalin.magazine.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.magazine.databinding.ViewHeaderShelfBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellLargeBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellPreviewBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellSimpleBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellSmallBinding;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.views.IssueCellView;
import com.zenvalin.magazine.views.ShelfHeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shelf contents: position 0 is the banner header, position 1 the first (featured) issue and every
 * later position one more issue, each cell inflated from the layout of the shelf's cell type.
 */
public class IssueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FIRST_ISSUE = 1;
    public static final int VIEW_TYPE_ISSUE = 2;

    /**
     * Cell type of the shelf last built ("simple", "small", "large" or "preview"). Set by the
     * constructor and read by IssueCellView when it sizes a cell.
     */
    public static String issueCellType;

    private final IssueCollection issueCollection;
    private List<Issue> issues;
    /** Category the list is filtered by; null shows every issue. */
    private String category;

    public IssueAdapter(IssueCollection issueCollection, String cellType) {
        this.issueCollection = issueCollection;
        issueCellType = cellType;
        loadIssues();
    }

    private void loadIssues() {
        List<Issue> list = (category == null) ? issueCollection.getIssues() : issueCollection.getIssues(category);
        issues = (list != null) ? list : new ArrayList<Issue>();
    }

    /** Shows only the issues of the given category. */
    public void setCategory(String category) {
        this.category = category;
        loadIssues();
        notifyDataSetChanged();
    }

    /** Reloads the issues (of the current category) from the collection. */
    public void updateIssues() {
        loadIssues();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return issues.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return (position == 1) ? VIEW_TYPE_FIRST_ISSUE : VIEW_TYPE_ISSUE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Bundle bundle = ApplicationManager.getInstance().getBundle();

        if (viewType == VIEW_TYPE_HEADER) {
            ViewHeaderShelfBinding binding = ViewHeaderShelfBinding.inflate(inflater, parent, false);
            binding.setBundle(bundle);
            return new ShelfHeaderView(binding.getRoot(), issueCollection);
        }
        return new IssueCellView(inflateCell(inflater, parent, bundle), viewType, issueCollection);
    }

    /** Inflates the data-bound cell layout of the current cell type and returns its root. */
    private View inflateCell(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        switch (issueCellType) {
            case "small": {
                ViewIssueCellSmallBinding binding = ViewIssueCellSmallBinding.inflate(inflater, parent, false);
                binding.setBundle(bundle);
                return binding.getRoot();
            }
            case "large": {
                ViewIssueCellLargeBinding binding = ViewIssueCellLargeBinding.inflate(inflater, parent, false);
                binding.setBundle(bundle);
                return binding.getRoot();
            }
            case "preview": {
                ViewIssueCellPreviewBinding binding = ViewIssueCellPreviewBinding.inflate(inflater, parent, false);
                binding.setBundle(bundle);
                return binding.getRoot();
            }
            default: {
                ViewIssueCellSimpleBinding binding = ViewIssueCellSimpleBinding.inflate(inflater, parent, false);
                binding.setBundle(bundle);
                return binding.getRoot();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShelfHeaderView) {
            ((ShelfHeaderView) holder).update();
        } else {
            IssueCellView cell = (IssueCellView) holder;
            // a recycled cell joins the event bus again for its new issue
            if (!EventBus.getDefault().isRegistered(cell)) EventBus.getDefault().register(cell);
            cell.setIssue(issues.get(position - 1));
            cell.updateView();
        }
    }

    /** A cell that goes back to the pool, or out with its shelf, stops hearing its issue's events. */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof IssueCellView) EventBus.getDefault().unregister(holder);
    }
}
