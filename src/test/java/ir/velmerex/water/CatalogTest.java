/*
 * Exercises the catalog and profile endpoints end to end: categories, products, blogs, comments,
 * the user profile and addresses. Each is created through the admin or user endpoints and read
 * back through the public ones. Every test creates its own urls and phone numbers with newUrl and
 * newPhoneNumber and checks only its own rows, so list assertions use hasItem or filters instead
 * of whole-list equality. Refusals are checked through the $.key that RestExceptionHandler writes
 * for a RuleException.
 */
package ir.velmerex.water;

import ir.velmerex.water.service.address.AddressService;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class CatalogTest extends IntegrationTest {
    /**
     * Lets the profile test check the stored address directly, not only through HTTP.
     */
    @Autowired
    private AddressService addressService;

    /**
     * Copies seo(url) into a HashMap so that name and categoryId can be added, including a null
     * categoryId, which Map.of would reject.
     */
    private Map<String, Object> category(String url, Long parentId) {
        Map<String, Object> body = new HashMap<>(seo(url));
        body.put("name", "Renamed");
        body.put("categoryId", parentId);
        return body;
    }

    /**
     * The public product list answers a page whose rows sit under $.content.
     */
    @Test
    void productListAnswersAPage() throws Exception {
        mockMvc.perform(get("/products"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.content").isArray());
    }

    /**
     * Follows one category from creation under a parent to its move to the top level and its
     * deletion.
     */
    @Test
    void categoriesAreKeptByTheAdminAndListedAsATree() throws Exception {
        // Every /admin request in this test uses this admin token.
        String admin = loginAdmin();
        String parentUrl = newUrl();
        String childUrl = newUrl();
        long parent = createCategory(admin, parentUrl, null);
        long child = createCategory(admin, childUrl, parent);

        // The JSONPath filter picks the parent by its url and expects exactly the child's url
        // among its children.
        mockMvc.perform(get("/categories"))
                .andExpect(jsonPath("$[?(@.url == '" + parentUrl + "')].childCategories[*].url", contains(childUrl)));
        mockMvc.perform(get("/categories/" + childUrl)).andExpect(jsonPath("$.url", is(childUrl)));
        // JSON numbers this small come back as Integer, so the id is cast to int for the match.
        mockMvc.perform(as(admin, get("/admin/categories/" + child)))
                .andExpect(jsonPath("$.parentId", is((int) parent)));

        String newUrl = newUrl();
        // A null categoryId in the update moves the category to the top level, and the admin view
        // then has no parentId at all.
        mockMvc.perform(as(admin, put("/admin/categories/" + child)).contentType(MediaType.APPLICATION_JSON)
                .content(json(category(newUrl, null)))).andExpect(status().isOk());
        mockMvc.perform(as(admin, get("/admin/categories/" + child)))
                .andExpect(jsonPath("$.name", is("Renamed")))
                .andExpect(jsonPath("$.parentId").doesNotExist());

        mockMvc.perform(as(admin, delete("/admin/categories/" + child))).andExpect(status().isOk());
        // After deletion the new url is in no public list.
        mockMvc.perform(get("/categories")).andExpect(jsonPath("$[*].url", not(hasItem(newUrl))));
        // Looking up the deleted url answers a body with the "category.not.found" key.
        mockMvc.perform(get("/categories/" + newUrl)).andExpect(jsonPath("$.key", is("category.not.found")));
    }

    /**
     * Deleting a child keeps the parent listed but leaves its childCategories empty.
     */
    @Test
    void disabledChildCategoryLeavesTheTree() throws Exception {
        String admin = loginAdmin();
        String parentUrl = newUrl();
        long parent = createCategory(admin, parentUrl, null);
        long child = createCategory(admin, newUrl(), parent);
        mockMvc.perform(as(admin, delete("/admin/categories/" + child))).andExpect(status().isOk());

        mockMvc.perform(get("/categories"))
                .andExpect(jsonPath("$[?(@.url == '" + parentUrl + "')].childCategories[*]").isEmpty());
    }

    /**
     * A url already held by another category or product is refused on create and on update, and an
     * unknown parent id answers "category.not.found".
     */
    @Test
    void takenUrlAndUnknownParentAreRefused() throws Exception {
        String admin = loginAdmin();
        String url = newUrl();
        long category = createCategory(admin, url, null);
        // A second category gives the update case a different owner for the same url.
        long other = createCategory(admin, newUrl(), null);

        mockMvc.perform(as(admin, post("/admin/categories")).contentType(MediaType.APPLICATION_JSON)
                        .content(json(category(url, null))))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.key", is("url.is.exist")));
        mockMvc.perform(as(admin, put("/admin/categories/" + other)).contentType(MediaType.APPLICATION_JSON)
                        .content(json(category(url, null))))
                .andExpect(jsonPath("$.key", is("url.is.exist")));
        // 999999 is an id no category is expected to have.
        mockMvc.perform(as(admin, post("/admin/categories")).contentType(MediaType.APPLICATION_JSON)
                        .content(json(category(newUrl(), 999999L))))
                .andExpect(jsonPath("$.key", is("category.not.found")));
        // a product keeps its own url on update, but cannot take another's
        String productUrl = newUrl();
        long product = createProduct(admin, productUrl, "Kept", 10, category);
        long otherProduct = createProduct(admin, newUrl(), "Other", 10, category);
        mockMvc.perform(as(admin, productForm(multipart(HttpMethod.PUT, "/admin/products/" + product), productUrl, "Kept", 10, category)))
                .andExpect(status().isOk());
        mockMvc.perform(as(admin, productForm(multipart(HttpMethod.PUT, "/admin/products/" + otherProduct), productUrl, "Other", 10, category)))
                .andExpect(jsonPath("$.key", is("url.is.exist")));
    }

    /**
     * Follows one product through admin creation, the public lists, search, image download, a
     * price change and deletion.
     */
    @Test
    void productsAreKeptByTheAdminAndShownInTheCatalog() throws Exception {
        String admin = loginAdmin();
        String categoryUrl = newUrl();
        long category = createCategory(admin, categoryUrl, null);
        String url = newUrl();
        String name = "Mineral water " + url;
        long product = createProduct(admin, url, name, 1200, category);
        String newerUrl = newUrl();
        createProduct(admin, newerUrl, "Newer", 10, category);

        mockMvc.perform(as(admin, get("/admin/products/" + product))).andExpect(jsonPath("$.price", is(1200)));
        mockMvc.perform(get("/products")).andExpect(jsonPath("$.content[*].url", hasItem(url)));
        // The category list is expected newest first: the product made second comes before the
        // first.
        mockMvc.perform(get("/products/category/" + categoryUrl)).andExpect(jsonPath("$.content[*].url", contains(newerUrl, url)));
        mockMvc.perform(get("/products/name/" + url)).andExpect(jsonPath("$.content[*].name", contains(name)));
        // A two-letter search term answers 200 with an empty body, not an empty page.
        mockMvc.perform(get("/products/name/ur")).andExpect(status().isOk()).andExpect(content().string(""));
        // Reads the first image id from the product page; the image endpoint takes that id, not
        // the product's.
        String imageId = read(mockMvc.perform(get("/products/" + url))
                .andExpect(jsonPath("$.categoryUrl", is(categoryUrl)))
                .andReturn().getResponse().getContentAsString(), "$.imageIDs[0].id");
        // Expects the bytes {1, 2, 3}, which must be the ones createProduct sends.
        mockMvc.perform(get("/products/image/" + imageId)).andExpect(content().bytes(new byte[]{1, 2, 3}));

        // Resending the same url with a new price is an update, not a url clash.
        mockMvc.perform(as(admin, productForm(multipart(HttpMethod.PUT, "/admin/products/" + product), url, name, 1500, category)))
                .andExpect(status().isOk());
        mockMvc.perform(get("/products/" + url)).andExpect(jsonPath("$.price", is(1500)));

        mockMvc.perform(as(admin, delete("/admin/products/" + product))).andExpect(status().isOk());
        // The deleted product's own page answers the "product.not.found" key.
        mockMvc.perform(get("/products/" + url)).andExpect(jsonPath("$.key", is("product.not.found")));
        // After the deletion, only the newer product stays in its category.
        mockMvc.perform(get("/products/category/" + categoryUrl)).andExpect(jsonPath("$.content[*].url", contains(newerUrl)));
    }

    /**
     * Builds a blog multipart with a two-byte webp image and every text field, for both POST and
     * PUT.
     */
    private MockHttpServletRequestBuilder blogForm(MockMultipartHttpServletRequestBuilder request, String url, String name) {
        return request.file(new MockMultipartFile("image", "blog.webp", "image/webp", new byte[]{4, 5}))
                .param("title", "Title").param("metaTitle", "Meta title").param("metaDescription", "Meta description")
                .param("description", "Description").param("url", url).param("name", name).param("imageAlt", "alt");
    }

    /**
     * Follows one blog through creation, public lookup, image download, a refused duplicate url,
     * an edit, an edit of an unknown id and deletion.
     */
    @Test
    void blogsAreKeptByTheAdminAndShownPublicly() throws Exception {
        String admin = loginAdmin();
        String url = newUrl();
        long blog = Long.parseLong(read(mockMvc.perform(as(admin, blogForm(multipart("/admin/blogs"), url, "First post")))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(), "$.id"));

        mockMvc.perform(get("/blogs")).andExpect(jsonPath("$.content[*].url", hasItem(url)));
        mockMvc.perform(get("/blogs/" + url)).andExpect(jsonPath("$.name", is("First post")));
        // Unlike products, the blog image is fetched by the blog's own id.
        mockMvc.perform(get("/blogs/image/" + blog)).andExpect(content().bytes(new byte[]{4, 5}));
        mockMvc.perform(as(admin, blogForm(multipart("/admin/blogs"), url, "Copy")))
                .andExpect(jsonPath("$.key", is("url.is.exist")));

        // The edit keeps the blog's own url, which passes the url check.
        mockMvc.perform(as(admin, blogForm(multipart(HttpMethod.PUT, "/admin/blogs/" + blog), url, "Edited post")))
                .andExpect(status().isOk());
        mockMvc.perform(get("/blogs/" + url)).andExpect(jsonPath("$.name", is("Edited post")));
        // 999999 is a blog id no row is expected to have, so the edit answers "blog.not.found".
        mockMvc.perform(as(admin, blogForm(multipart(HttpMethod.PUT, "/admin/blogs/999999"), newUrl(), "None")))
                .andExpect(jsonPath("$.key", is("blog.not.found")));

        mockMvc.perform(as(admin, delete("/admin/blogs/" + blog))).andExpect(status().isOk());
        mockMvc.perform(get("/blogs/" + url)).andExpect(jsonPath("$.key", is("blog.not.found")));
        mockMvc.perform(get("/blogs")).andExpect(jsonPath("$.content[*].url", not(hasItem(url))));
    }

    /**
     * Comments stay out of the public list until the admin shows them; the admin's reply then
     * appears under the shown comment's childes.
     */
    @Test
    void commentsAreListedOnceTheAdminShowsThem() throws Exception {
        String admin = loginAdmin();
        long product = createProduct(admin, newUrl(), "Commented", 10, createCategory(admin, newUrl(), null));
        long blog = Long.parseLong(read(mockMvc.perform(as(admin, blogForm(multipart("/admin/blogs"), newUrl(), "Post")))
                .andReturn().getResponse().getContentAsString(), "$.id"));
        String user = login(newPhoneNumber());

        comment(user, Map.of("text", "Good water", "name", "Ali", "email", "ali@mail.test", "productId", product));
        comment(user, Map.of("text", "Nice post", "name", "Ali", "email", "ali@mail.test", "blogId", blog));
        // Before the admin acts, the product's public comment list is empty.
        mockMvc.perform(get("/comments/product/" + product)).andExpect(jsonPath("$").isEmpty());

        // A page size of 100 is asked for so that the new comments are among the rows read.
        String comments = mockMvc.perform(as(admin, get("/admin/comments")).param("size", "100"))
                .andReturn().getResponse().getContentAsString();
        // A JSONPath filter answers an array such as "[42]"; dropping every non-digit leaves "42"
        // for the id.
        String productComment = read(comments, "$.content[?(@.productId == " + product + ")].id").replaceAll("\\D", "");
        String blogComment = read(comments, "$.content[?(@.blogId == " + blog + ")].id").replaceAll("\\D", "");
        // The reply points through parentId at the product comment found above.
        comment(admin, Map.of("text", "Thank you", "name", "Shop", "email", "shop@mail.test", "productId", product,
                "parentId", Long.parseLong(productComment)));
        mockMvc.perform(as(admin, get("/admin/comments/" + productComment + "/show/true"))).andExpect(status().isOk());
        mockMvc.perform(as(admin, get("/admin/comments/" + blogComment + "/show/true"))).andExpect(status().isOk());

        // Only the shown comment is listed, and the reply is read from the first comment's
        // childes.
        mockMvc.perform(get("/comments/product/" + product))
                .andExpect(jsonPath("$[*].text", contains("Good water")))
                .andExpect(jsonPath("$[0].childes[*].text", contains("Thank you")));
        mockMvc.perform(get("/comments/blog/" + blog)).andExpect(jsonPath("$[*].text", contains("Nice post")));
    }

    /**
     * Unknown parents, products and blogs each answer their own not-found key.
     */
    @Test
    void commentOnUnknownParentOrProductIsRefused() throws Exception {
        String user = login(newPhoneNumber());
        mockMvc.perform(as(user, post("/user/comments")).contentType(MediaType.APPLICATION_JSON)
                        .content(json(Map.of("text", "Hello there", "name", "A", "email", "a@mail.test", "parentId", 999999))))
                .andExpect(jsonPath("$.key", is("comments.not.found")));
        mockMvc.perform(as(user, post("/user/comments")).contentType(MediaType.APPLICATION_JSON)
                        .content(json(Map.of("text", "Hello there", "name", "A", "email", "a@mail.test", "productId", 999999))))
                .andExpect(jsonPath("$.key", is("product.not.found")));
        mockMvc.perform(get("/comments/blog/999999")).andExpect(jsonPath("$.key", is("blog.not.found")));
    }

    /**
     * Posts a comment and requires a 200, so the calling test fails at the step that broke.
     */
    private void comment(String token, Map<String, Object> body) throws Exception {
        mockMvc.perform(as(token, post("/user/comments")).contentType(MediaType.APPLICATION_JSON).content(json(body)))
                .andExpect(status().isOk());
    }

    /**
     * Saves a name and email, adds an address, then checks them as the user, through
     * AddressService and as the admin.
     */
    @Test
    void profileAndAddressAreKeptAndShownToTheAdmin() throws Exception {
        String phoneNumber = newPhoneNumber();
        String user = login(phoneNumber);
        mockMvc.perform(as(user, put("/user/users")).contentType(MediaType.APPLICATION_JSON)
                .content(json(Map.of("name", "Sara", "email", phoneNumber + "@mail.test")))).andExpect(status().isOk());
        String userId = read(mockMvc.perform(as(user, get("/user/users")))
                .andExpect(jsonPath("$.name", is("Sara")))
                .andReturn().getResponse().getContentAsString(), "$.id");

        // The new address id is kept for the direct AddressService check below.
        long address = Long.parseLong(read(mockMvc.perform(as(user, post("/user/addresses")).contentType(MediaType.APPLICATION_JSON)
                        .content(json(Map.of("city", "Tehran", "postalCode", "1234567890", "address", "Street 1"))))
                .andReturn().getResponse().getContentAsString(), "$.id"));
        // The user's address endpoint answers a single object, read at $.city.
        mockMvc.perform(as(user, get("/user/addresses"))).andExpect(jsonPath("$.city", is("Tehran")));
        assertTrue(addressService.findById(address).isPresent());

        String admin = loginAdmin();
        // The admin address view is keyed by the user's id, read from the profile above; an
        // unknown id answers "address.not.found".
        mockMvc.perform(as(admin, get("/admin/addresses/" + userId))).andExpect(jsonPath("$.postalCode", is("1234567890")));
        mockMvc.perform(as(admin, get("/admin/addresses/999999"))).andExpect(jsonPath("$.key", is("address.not.found")));
        // A page of 1000 rows is asked for so that the new number appears even when there are many
        // users.
        mockMvc.perform(as(admin, get("/admin/users")).param("size", "1000"))
                .andExpect(jsonPath("$.content[*].phoneNumber", hasItem(phoneNumber)));
    }

    /**
     * A city of one space is refused as blank, and the constraint's message is answered as it
     * stands.
     */
    @Test
    void addressWithoutCityAnswersTheConstraintMessage() throws Exception {
        mockMvc.perform(as(login(newPhoneNumber()), post("/user/addresses")).contentType(MediaType.APPLICATION_JSON)
                        .content(json(Map.of("city", " ", "postalCode", "1", "address", "Street"))))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message", is("City must not be blank")));
    }

    /**
     * A plain user's token opens no admin page; a read and a write both answer 403.
     */
    @Test
    void adminPagesRefuseAPlainUser() throws Exception {
        String user = login(newPhoneNumber());
        mockMvc.perform(as(user, get("/admin/users"))).andExpect(status().isForbidden());
        mockMvc.perform(as(user, post("/admin/categories")).contentType(MediaType.APPLICATION_JSON)
                .content(json(category(newUrl(), null)))).andExpect(status().isForbidden());
    }
}
