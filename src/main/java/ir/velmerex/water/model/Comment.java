/*
 * Visitor comment entity holding text and the poster's name, email and web site, attached to a
 * product or a blog post through two separate links. Replies form a tree: a reply points to its
 * parent comment, and the parent lists replies through the inverse collection. The show flag is
 * kept as a nullable Boolean, so it can be true, false or unset.
 */
package ir.velmerex.water.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.List;

import lombok.experimental.SuperBuilder;

@SuperBuilder
@Entity
@Table(schema = Schema.SCHEMA_NAME)
public class Comment extends BaseEntity {
    private String text;
    private String name;
    private String email;
    private String webSite;
    @ManyToOne
    private Comment parent;
    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<Comment> childes;
    @ManyToOne
    private Product product;
    @ManyToOne
    private Blog blog;
    /**
     * Boolean rather than boolean, so a missing value stays null instead of defaulting to false.
     * Unboxing it while null throws NullPointerException.
     */
    private Boolean show;

    public Comment() {
    }

    public Comment(String text, String name, String email, String webSite, Comment parent, List<Comment> childes, Product product, Blog blog, Boolean show) {
        this.text = text;
        this.name = name;
        this.email = email;
        this.webSite = webSite;
        this.parent = parent;
        this.childes = childes;
        this.product = product;
        this.blog = blog;
        this.show = show;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getWebSite() {
        return webSite;
    }

    public Comment getParent() {
        return parent;
    }

    public List<Comment> getChildes() {
        return childes;
    }

    public Product getProduct() {
        return product;
    }

    public Blog getBlog() {
        return blog;
    }

    public Boolean getShow() {
        return show;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public void setParent(Comment parent) {
        this.parent = parent;
    }

    public void setChildes(List<Comment> childes) {
        this.childes = childes;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setBlog(Blog blog) {
        this.blog = blog;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }
}
